/*
 * Declares an anonymous JSON GET endpoint whose version segment is a regular expression.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.resource.p1versioning;

import com.atlassian.plugins.rest.common.security.AnonymousAllowed;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The v variable matches only 2, 3 or latest. For example, /api/latest/p1versioning/abc reaches
 * getExampleParameter with param "abc", while /api/4/... does not match.
 */
@Path("/api/{v:2|3|latest}/p1versioning")
@AnonymousAllowed
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class P1VersionedResource {

    @GET
    @Path("/{param}")
    public Response getExampleParameter(@PathParam("param") String param) {
        return Response.ok().build();
    }

}
