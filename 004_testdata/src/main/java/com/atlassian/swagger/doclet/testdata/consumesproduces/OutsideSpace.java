/*
 * Under /out, declares class-level Consumes and Produces media-type lists and one GET method,
 * view, that returns a new View.
 */
package com.atlassian.swagger.doclet.testdata.consumesproduces;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Consumes({"cons/umes", "outside/class"})
@Produces({"prod/uces", "outside/class"})
@Path("/out")
public class OutsideSpace {
    @GET
    @Path("{spaceId}/view")
    public View view(@PathParam("spaceId") String spaceId) {
        return new View();
    }

    public static class View {}
}
