/*
 * Builds fixed comment examples as static constants: one create request, single responses whose
 * bodies differ in shape, and paged responses that wrap them. Every response starts from
 * baseCommentResponse(), so id, author, creation date and self link are shared. Only the body is
 * set per constant.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples;

import com.atlassian.swagger.doclet.testdata.atlassian.dtos.CommentCreateDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.CommentDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.PagedDTO;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class CommentExamples {

    public static final CommentCreateDTO COMMENT_CREATE_DTO = CommentCreateDTO.builder()
            .setBody("Hello there")
            .set_public(true)
            .build();

    /**
     * valueToTree of a plain string gives a JSON text node, whereas V3 passes a map and so gets a
     * nested object tree.
     */
    public static final CommentDTO COMMENT_RESPONSE_UNQUALIFIED = baseCommentResponse()
            .setBody(new ObjectMapper().valueToTree("Unqualified"))
            .build();

    public static final CommentDTO COMMENT_RESPONSE_V2 = baseCommentResponse()
            .setBody(new ObjectMapper().valueToTree("Hello there"))
            .build();

    public static final CommentDTO COMMENT_RESPONSE_V3 = baseCommentResponse()
            .setBody(new ObjectMapper().valueToTree(adfDocument("Hello there")))
            .build();

    /**
     * Static fields initialise in textual order, so the paged examples must stay below
     * COMMENT_RESPONSE_V2 and V3, or addValue would receive null. With page size 1, the page
     * reports start 1, limit 1 and size 1, and links to start 2 and start 0.
     */
    public static final PagedDTO COMMENT_DTO_PAGED_RESPONSE_V2 = ExampleHelper.standardPagedExample(1, "request/2000/comment")
            .addValue(CommentExamples.COMMENT_RESPONSE_V2)
            .build();

    public static final PagedDTO COMMENT_DTO_PAGED_RESPONSE_V3 = ExampleHelper.standardPagedExample(1, "request/2000/comment")
            .addValue(CommentExamples.COMMENT_RESPONSE_V3)
            .build();

    /**
     * Returns a new builder on each call, so one constant's setBody never leaks into another. The
     * self link template gets 2000 for {requestId} and 1000 for {commentId}, which matches the id
     * set here.
     */
    private static CommentDTO.Builder baseCommentResponse() {
        return CommentDTO.builder()
                .setId("1000")
                .set_public(true)
                .setAuthor(UserExamples.FRED)
                .setCreated(ExampleHelper.dateDTO(2015, 10, 9, 10, 22, "Today"))
                .set_links(ExampleHelper.jsdRestApiExampleUri("request/{requestId}/comment/{commentId}").buildSelfLink(2000, 1000));
    }

    /**
     * Nests document, paragraph and text nodes. ImmutableMap.of keeps insertion order, so in each
     * node type comes before content.
     */
    private static Map<String, Object> adfDocument(String text) {
        return ImmutableMap.of(
                        "type", "doc",
                        "version", 1,
                        "content", ImmutableList.of(
                                        ImmutableMap.of(
                                                "type", "paragraph",
                                                "content", ImmutableList.of(
                                                        ImmutableMap.of(
                                                                "type", "text",
                                                                "text", text
                                                        )
                                                )
                                        )
                                )
                );
    }
}
