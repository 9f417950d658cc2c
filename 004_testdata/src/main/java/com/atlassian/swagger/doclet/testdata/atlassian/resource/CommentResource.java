package com.atlassian.swagger.doclet.testdata.atlassian.resource;

import com.atlassian.annotations.ExperimentalApi;
import com.atlassian.annotations.PublicApi;
import com.atlassian.rest.annotation.RequestType;
import com.atlassian.rest.annotation.ResponseType;
import com.atlassian.rest.annotation.ResponseTypes;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.AnErrorDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.CommentCreateDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.CommentDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.CommentIdDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.IgnoreTestingDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.PagedDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.SomeClass;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

@Path("request/{issueIdOrKey}/comment")
@ResponseTypes({
    // These use statusType, so each entry covers a whole class of error statuses rather than a
    // single code.
    @ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.SERVER_ERROR),
    @ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.CLIENT_ERROR),
})
public class CommentResource {

    // With no @Path, this POST maps to the class path itself, and the unannotated CommentCreateDTO
    // parameter is taken as the request body.
    @POST
    @RequestType(CommentCreateDTO.class)
    @ResponseType(value = CommentDTO.class, status = 201)
    @ExperimentalApi
    public Response createRequestComment(@PathParam("issueIdOrKey") String issueIdOrKey,
                                         CommentCreateDTO commentCreateDTO) {
        // Any call fails here, so only the signature and annotations carry meaning.
        throw new IllegalAccessError("Not to be run");
    }

    /**
     * Gets the comments associated with a request.
     * <p>
     * This resource is paged.
     * @param issueIdOrKey Issue Id or Issue Key of the request (eg. 1213 or SERV-1)
     * @param publicComment comments = public
     * @param internalComment comments = internal
     * @param start
     * @param limit
     * @return all the public and agent comments on a request
     */
    @GET
    @ResponseType(status = 200,
            value = PagedDTO.class,
            genericTypes = CommentDTO.class)
    @ApiOperation("Get Request Comments (ApiOperation name)")
    public Response getRequestComments(@PathParam("issueIdOrKey") String issueIdOrKey,
                                       @QueryParam("public") Boolean publicComment,
                                       @QueryParam("internal") Boolean internalComment,
                                       @QueryParam("start") Integer start,
                                       @QueryParam("limit") Integer limit) {

        // Boxed query types mean an omitted public, internal, start or limit arrives as null, not
        // false or 0.
        throw new IllegalAccessError("Not to be run");
    }

    /**
     * Here is my comment
     * @param issueIdOrKey
     * @param commentId
     * @return One comment based on a comment id and issue id/key
     */
    @GET
    @Path("{commentId}")
    @ResponseType(value = CommentDTO.class, status = 200)
    public Response getRequestCommentById(@PathParam("issueIdOrKey") String issueIdOrKey,
                                          @PathParam("commentId") Long commentId) {
        // JAX-RS matching prefers literal segments, so GET .../comment/publicOnly reaches the
        // publicOnly method, not this one with commentId "publicOnly".
        throw new IllegalAccessError("Not to be run");
    }

    /**
     * @param issueIdOrKey
     * @param commentId
     * @return the deprecated comment in one way
     *
     * @deprecated
     */
    @GET
    @Path("deprecated/{commentId}")
    @ResponseType(value = CommentDTO.class, status = 200)
    @Deprecated
    public Response getRequestCommentByIdDeprecated(@PathParam("issueIdOrKey") String issueIdOrKey,
                                          @PathParam("commentId") Long commentId) {
        // Deprecation is marked twice, by the javadoc tag and by the annotation.
        throw new IllegalAccessError("Not to be run");
    }

    /**
     * <p>Gets the public comments on a request.</p>
     * @param issueIdOrKey
     * @param internalComment
     * @param start
     * @param limit
     * @return all the public comments on a request
     */
    @GET
    @Path("publicOnly")
    @ResponseType(status = 200,
            value = PagedDTO.class,
            genericTypes = CommentDTO.class)
    public Response getRequestCommentsPublicOnly(@PathParam("issueIdOrKey") String issueIdOrKey,
                                                 @QueryParam("internal") Boolean internalComment,
                                                 @QueryParam("start") Integer start,
                                                 @QueryParam("limit") Integer limit) {
        throw new IllegalAccessError("Not to be run");
    }

    // With no HTTP method annotation, this is not a resource method.
    public String somePublicMethodThatIsNotJaxRs() {
        throw new IllegalAccessError("Not to be run");
    }

    // Binding {id} to CommentIdDTO relies on JAX-RS string conversion, which needs a String
    // constructor or a static valueOf or fromString.
    @PUT
    @Path("{id}")
    @RequestType(Content.class)
    @ResponseType(value=Content.class, status=200)
    @PublicApi
    public Content update(
        @PathParam("id")
        final CommentIdDTO commentId,
        /**
         * I am a status query param
         */
        @QueryParam("status")
        final Content.ContentStatus status,
        /**
         * I am a request body
         */
        final Content content) throws Exception{
        // A fresh Content comes back whatever the inputs, as a 200 response.
        return new Content();
    }

    public static class Content {
        /**
         * The status query parameter converts by enum name, so only "HELLO" is accepted.
         */
        public enum ContentStatus {HELLO}
    }

    // This GET takes a request body and declares no response type.
    @GET
    @Path("ignore-testing")
    @RequestType(IgnoreTestingDTO.class)
    public Response ignoreTesting(IgnoreTestingDTO ignoreTesting) {
        return Response.ok().build();
    }

    /**
     * Returns some class

     * @return a list of some class
     */
    @GET
    @ResponseType(value = List.class, genericTypes = SomeClass.class)
    @Path("should-reference-some-class-correctly")
    public Response someMethod() {
        throw new IllegalAccessError("Not to be run");
    }
    /**
     * 204 response.
     *
     * @return nothing.
     */
    @GET
    @ResponseType(Void.class)
    @Path("should-show-204-response")
    public void shouldStillShowResponses() {
        // A void resource method gives 204 No Content in JAX-RS.
        throw new IllegalAccessError("Not to be run");
    }

    /**
     * Creates a comment, documenting several responses.
     *
     * @param issueIdOrKey
     * @param commentCreateDTO
     * @return the response.
     */
    @POST
    @RequestType(CommentCreateDTO.class)
    @ResponseTypes({
        // The explicit 401 sits alongside the CLIENT_ERROR range, which also covers 401.
        @ResponseType(value = CommentCreateDTO.class, status = 201),
        @ResponseType(value = CommentDTO.class, statusType = ResponseType.StatusType.SUCCESS),
        @ResponseType(value = AnErrorDTO.class, status = 401),
        @ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.CLIENT_ERROR),
    })
    @ExperimentalApi
    @Path("responses")
    public Response responses(@PathParam("issueIdOrKey") String issueIdOrKey,
                              CommentCreateDTO commentCreateDTO) {
        throw new IllegalAccessError("Not to be run");
    }

    /**
     * Undocumented.
     *
     * @param issueIdOrKey Undocumented.
     * @param commentCreateDTO Undocumented.
     * @return Undocumented.
     */
    @POST
    @RequestType(CommentCreateDTO.class)
    @ResponseType(CommentDTO.class)
    @ExperimentalApi
    @Path("undocumented")
    public Response undocumentedDefault(@PathParam("issueIdOrKey") String issueIdOrKey,
                              CommentCreateDTO commentCreateDTO) {
        // No status is given here, unlike the other response types.
        throw new IllegalAccessError("Not to be run");
    }

}
