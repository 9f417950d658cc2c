/*
 * Declares two JAX-RS endpoints under wildlife: GET koala names Koala as its response type, and
 * POST role names AddRolesRequest as its request body.
 */
package com.atlassian.swagger.doclet.testdata.xml;

import com.atlassian.rest.annotation.RequestType;
import com.atlassian.rest.annotation.ResponseType;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("wildlife")
public class WildLifePark {

    @GET
    @Path("koala")
    @ResponseType(Koala.class)
    public Response getKoala() {
        return null;
    }

    /**
     * Overloads the getKoala name; the parameter list and HTTP method tell the two endpoints
     * apart.
     */
    @POST
    @Path("role")
    @RequestType(AddRolesRequest.class)
    public Response getKoala(AddRolesRequest request) {
        return null;
    }
}
