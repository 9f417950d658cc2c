/*
 * Declares a JSON POST endpoint at /maybe/toaster/sandwich/ that takes a DoubleMaybeSandwich and
 * names that same type as its 200 response. The body only throws, so only the signature and
 * annotations matter.
 */
package com.atlassian.swagger.doclet.testdata.fugue;

import com.atlassian.rest.annotation.ResponseType;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Produces("application/json")
@Consumes("application/json")
@Path("/maybe/toaster")
public class MaybeToaster
{    
    @POST
    @Path("/sandwich/")
    @ResponseType(value = DoubleMaybeSandwich.class, status = 200)
    public Response twoMaybes(DoubleMaybeSandwich doubleSandwich)
    {
        throw new IllegalStateException("nope");
    }
}
