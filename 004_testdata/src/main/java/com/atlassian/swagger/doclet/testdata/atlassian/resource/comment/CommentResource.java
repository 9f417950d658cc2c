/*
 * Declares JAX-RS endpoints under request/{issueIdOrKey}/comment whose annotations carry metadata:
 * paths, parameters, request bodies, and response types keyed by status or status type. Most
 * method bodies throw IllegalAccessError. Only update and ignoreTesting return a value. The
 * class-level ResponseTypes pair AnErrorDTO with the server-error and client-error status types.
 * Each method's own ResponseType entries add its success responses.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.resource.comment;

import com.atlassian.annotations.ExperimentalApi;
import com.atlassian.annotations.PublicApi;
import com.atlassian.rest.annotation.RequestType;
import com.atlassian.rest.annotation.ResponseType;
import com.atlassian.rest.annotation.ResponseTypes;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.AnErrorDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.CommentCreateDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.CommentDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.IgnoreTestingDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.PagedDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.SomeClass;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

/**
 * Each method binds issueIdOrKey from this template. Method paths append to it, so
 * request/ABC-1/comment/42 reaches getRequestCommentById with issueIdOrKey ABC-1 and commentId 42.
 */
@Path ("request/{issueIdOrKey}/comment")
@ResponseTypes({
        @ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.SERVER_ERROR),
        @ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.CLIENT_ERROR)
})
public class CommentResource {

    // POST on the class path itself. The unannotated CommentCreateDTO parameter is the request
    // entity, matching RequestType, and the declared success response is CommentDTO with status
    // 201.
    @POST
    @ExperimentalApi
    @RequestType(CommentCreateDTO.class)
    @ResponseType(value = CommentDTO.class, status = 201)
    public Response createRequestComment(
            @PathParam("issueIdOrKey") final String issueIdOrKey,
            final CommentCreateDTO commentCreateDTO)
    {
        // IllegalAccessError is an Error, not an Exception, so handlers catching Exception will
        // not swallow it if the method is ever invoked.
        throw new IllegalAccessError("Not to be run");
    }

    // PagedDTO with genericTypes CommentDTO describes a page of comments. The query parameters are
    // boxed types, so any parameter omitted from the request arrives as null rather than false or
    // 0.
    @Operation(summary = "Get Request Comments (ApiOperation name)")
    @GET
    @ResponseType(status = 200, value = PagedDTO.class, genericTypes = CommentDTO.class)
    public Response getRequestComments(
            @PathParam("issueIdOrKey") final String issueIdOrKey,
            @QueryParam("public") final Boolean publicComment,
            @QueryParam("internal") final Boolean internalComment,
            @QueryParam("start") final Integer start,
            @QueryParam("limit") final Integer limit)
    {
        throw new IllegalAccessError("Not to be run");
    }

    // commentId is converted to Long. A non-numeric segment such as /comment/abc fails conversion,
    // which JAX-RS reports as 404 rather than invoking the method.
    @GET
    @Path("{commentId}")
    @ResponseType(value = CommentDTO.class, status = 200)
    public Response getRequestCommentById(
            @PathParam("issueIdOrKey") final String issueIdOrKey,
            @PathParam("commentId") final Long commentId)
    {
        throw new IllegalAccessError("Not to be run");
    }

    // Same parameters and response as getRequestCommentById, reached through the literal
    // deprecated/ segment and marked with Java's Deprecated annotation.
    @GET
    @Path("deprecated/{commentId}")
    @ResponseType(value = CommentDTO.class, status = 200)
    @Deprecated
    public Response getRequestCommentByIdDeprecated(
            @PathParam("issueIdOrKey") final String issueIdOrKey,
            @PathParam("commentId") final Long commentId)
    {
        throw new IllegalAccessError("Not to be run");
    }

    // Same paging response as getRequestComments but without the public query parameter. Only
    // internal, start and limit are bound.
    @GET
    @Path("publicOnly")
    @ResponseType(status = 200, value = PagedDTO.class, genericTypes = CommentDTO.class)
    public Response getRequestCommentsPublicOnly(
            @PathParam("issueIdOrKey") final String issueIdOrKey,
            @QueryParam("internal") final Boolean internalComment,
            @QueryParam("start") final Integer start,
            @QueryParam("limit") final Integer limit)
    {
        throw new IllegalAccessError("Not to be run");
    }

    // Carries no HTTP method annotation, so JAX-RS does not dispatch requests to it even though it
    // is public.
    @SuppressWarnings("WeakerAccess")
    public String somePublicMethodThatIsNotJaxRs() {
        throw new IllegalAccessError("Not to be run");
    }

    // The path segment named id binds to commentId. The status query parameter converts through
    // the enum's valueOf, so ?status=HELLO yields HELLO. The method returns Content directly
    // instead of a Response, and Content is both the request and response type.
    @PUT
    @Path("{id}")
    @RequestType(value = Content.class)
    @ResponseType (status = 200, value = Content.class)
    @PublicApi
    public Content update (@PathParam("id") final Long commentId,
                           @QueryParam("status") final Content.ContentStatus status,
                           final Content content) throws Exception {
        // Returns a new, empty Content regardless of the arguments.
        return new Content();
    }

    // Nested type used as the body of update. ContentStatus holds the single constant HELLO, the
    // only value the status query parameter converts to.
    public static class Content {
        public enum ContentStatus {
            HELLO
        }
    }

    /**
     * Ignore this method in Swagger UI
     * @ignore
     */
    @GET
    @Path("ignore-testing")
    @RequestType(value = IgnoreTestingDTO.class)
    public Response ignoreTesting(IgnoreTestingDTO ignoreTesting) {
        // Builds a 200 response with no entity. The IgnoreTestingDTO parameter is unannotated, so
        // it is treated as the request entity of this GET.
        return Response.ok().build();
    }

    // The response is described as a List whose element type is SomeClass.
    @GET
    @Path("should-reference-some-class-correctly")
    @ResponseType (value = List.class, genericTypes = SomeClass.class)
    public Response someMethod() {
        throw new IllegalAccessError("Not to be run");
    }

    // A void resource method yields 204 No Content in JAX-RS. ResponseType(Void.class) likewise
    // declares a response with no body.
    @GET
    @Path("should-show-204-response")
    @ResponseType(Void.class)
    public void shouldStillShowResponses() {
        throw new IllegalAccessError("Not to be run");
    }

    /**
     * This test is mostly to prove that only the first of the duplicate errors count
     */
    @POST
    @Path("responses")
    @RequestType(value = CommentCreateDTO.class)
    @ResponseTypes({
            // Explicit statuses overlap the status types listed after them: 201 lies within
            // SUCCESS and 401 within CLIENT_ERROR. Because of this, the order of the entries
            // decides which one applies to each status.
            @ResponseType(status = 201, value = CommentCreateDTO.class),
            @ResponseType(statusType = ResponseType.StatusType.SUCCESS, value = CommentDTO.class),
            @ResponseType(status = 401, value = AnErrorDTO.class),
            @ResponseType(statusType = ResponseType.StatusType.CLIENT_ERROR, value = AnErrorDTO.class) // Should be ignored
    })
    @ExperimentalApi
    public Response responses(
            @PathParam("issueIdOrKey") final String issueIdOrKey,
            final CommentCreateDTO commentCreateDTO)
    {
        throw new IllegalAccessError("Not to be run");
    }

    // ResponseType names only CommentDTO, with neither status nor statusType, so the status comes
    // from the annotation's default.
    @POST
    @Path("undocumented")
    @RequestType(value = CommentCreateDTO.class)
    @ResponseType(value = CommentDTO.class)
    @ExperimentalApi
    public Response undocumentedDefault(
            @PathParam("issueIdOrKey") final String issueIdOrKey,
            final CommentCreateDTO commentCreateDTO)
    {
        throw new IllegalAccessError("Not to be run");
    }
}
