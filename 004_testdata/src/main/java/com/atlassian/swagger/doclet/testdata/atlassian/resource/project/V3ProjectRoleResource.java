/*
 * Declares two JAX-RS methods on /api/3/project/{projectIdOrKey}/role/{id}, told apart by HTTP
 * method. The PUT carries an actors body, a header flag, a Swagger description, a response type
 * and an OAuth2 scope. The POST binds only the two path parameters. Both return 200 with no
 * entity.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.resource.project;

import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.atlassian.rest.annotation.OAuthScope;
import com.atlassian.rest.annotation.RequestType;
import com.atlassian.rest.annotation.ResponseType;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples.ProjectRoleActorsUpdateBean;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples.ProjectRoleBean;

import io.swagger.v3.oas.annotations.Operation;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/api/3/project/{projectIdOrKey}/role")
@AnonymousAllowed
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class V3ProjectRoleResource {
    // force-account-id binds to a primitive boolean that defaults to false when the header is
    // absent. The unannotated ProjectRoleActorsUpdateBean parameter is the request entity.
    @PUT
    @Operation(description = "Set actors for project role")
    @RequestType(ProjectRoleActorsUpdateBean.class)
    @ResponseType(ProjectRoleBean.class)
    @Path("{id}")
    @OAuthScope(scheme = "OAuth2", scopes = "manage:jira-project")
    public Response setActors(
            @DefaultValue("false")
            @HeaderParam("force-account-id")
            boolean enableGdprStrictMode,
            @PathParam("projectIdOrKey") String projectIdOrKey,
            @PathParam("id") Long id,
            ProjectRoleActorsUpdateBean actors
    ) {
        return Response.ok().build();
    }

    // Same path as setActors but POST instead of PUT, with no request body, header or response
    // metadata.
    @POST
    @Path("{id}")
    public Response setActorsImaginaryEndpoint(
            @PathParam("projectIdOrKey") String projectIdOrKey,
            @PathParam("id") Long id) {
        return Response.ok().build();
    }
}
