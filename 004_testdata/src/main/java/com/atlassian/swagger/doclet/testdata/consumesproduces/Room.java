/*
 * Carries media types only on chair, with no Path or HTTP method annotations, and returns a new
 * Chair.
 */
package com.atlassian.swagger.doclet.testdata.consumesproduces;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;

public class Room {

    @Produces({"prod/uces", "room/chair"})
    @Consumes({"cons/umes", "room/chair"})
    public Chair chair() {
        return new Chair();
    }

    public static class Chair {}
}
