/*
 * Extends OutsideSpace under /garden with two methods that each return a new FreshGrass. Garden
 * declares no class-level Consumes or Produces of its own.
 */
package com.atlassian.swagger.doclet.testdata.consumesproduces;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

@Path("/garden")
public class Garden extends OutsideSpace {

    /**
     * Declares no Consumes or Produces on the method.
     */
    @POST
    @Path("{gardenId}/mow")
    public FreshGrass mow(@PathParam("gardenId") String gardenId) {
        return new FreshGrass();
    }

    // Setting @Consumes to empty should remove the consumes from method
    @GET
    @Path("{gardenId}")
    @Consumes({})
    public FreshGrass smell(@PathParam("gardenId") String gardenId) {
        return new FreshGrass();
    }

    public static class FreshGrass {}
}
