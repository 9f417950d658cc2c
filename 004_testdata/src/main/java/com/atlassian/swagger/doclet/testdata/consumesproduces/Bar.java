/*
 * Extends Room under /bar, adding GET /tap and re-exposing chair as POST /chair, which delegates
 * to Room's implementation.
 */
package com.atlassian.swagger.doclet.testdata.consumesproduces;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

@Path("/bar")
public class Bar extends Room {
    @GET
    @Path("/tap")
    public void tap() {
    }

    @Override
    @POST
    @Path("/chair")
    public Chair chair() {
        return super.chair();
    }
}
