/*
 * Declares a JSON POST endpoint at /broken/toaster/sandwich/converter. Its parameter is the
 * DoubleSandwich from this package, while @ResponseType names the DoubleSandwich in the
 * invalid.mirror package by its fully qualified name.
 */
package com.atlassian.swagger.doclet.testdata.invalid;

import com.atlassian.rest.annotation.ResponseType;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Produces("application/json")
@Consumes("application/json")
@Path("/broken/toaster")
public class BrokenToaster
{    
    @POST
    @Path("/sandwich/converter")
    @ResponseType(com.atlassian.swagger.doclet.testdata.invalid.mirror.DoubleSandwich.class)
    public Response sandwichConverter(DoubleSandwich doubleSandwich)
    {
        throw new IllegalStateException("nope");
    }
}
