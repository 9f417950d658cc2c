/*
 * Declares a JSON-only JAX-RS resource under /api/2/issuetype/ that allows anonymous access. Its
 * single POST method overrides the class media type and declares an OAuth2 scope.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.resource.issue;

import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.atlassian.rest.annotation.OAuthScope;
import com.atlassian.rest.annotation.RequestType;

import io.swagger.v3.oas.annotations.Parameter;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/api/2/issuetype/")
@AnonymousAllowed
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class V2IssueTypeResource {

    // Consumes WILDCARD replaces the class-level JSON consumes for this method. The crop query
    // parameters are primitive ints, so an omitted x, y or size binds as 0. Swagger's Parameter
    // still marks size as required.
    @POST
    @Path("{id}/avatar2")
    @Consumes(MediaType.WILDCARD)
    @RequestType(value = Object.class)
    @OAuthScope(scheme = "OAuth2", scopes = "manage:jira-configuration")
    public Response createIssueTypeAvatar(
            @PathParam("id") String issueTypeId,
            @Parameter(required = false) @QueryParam("x") int cropX,
            @Parameter(required = false) @QueryParam("y") int cropY,
            @Parameter(required = true) @QueryParam("size") int cropSize
    ) {
        return Response.ok().build();
    }
}
