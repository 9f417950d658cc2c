/*
 * Declares a GET endpoint at /saucy/mayo whose 200 response is Mayonnaise. The body only throws.
 */
package com.atlassian.swagger.doclet.testdata.jackson1;

import com.atlassian.rest.annotation.ResponseType;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Produces("application/json")
@Consumes("application/json")
@Path("/saucy")
public class Saucy
{
    /**
     * By constructor order, the arguments set oliveOil false, oilMl 100, eggCount 1 and sriracha
     * false.
     */
    public static final Mayonnaise MAYO = new Mayonnaise(false, 100, 1, false);

    /**
     * @see Mayonnaise
     */
    @GET
    @Path("/mayo")
    @ResponseType(value = Mayonnaise.class, status = 200)
    public Response seeMayo()
    {
        throw new IllegalStateException("make your own mayo");
    }
}
