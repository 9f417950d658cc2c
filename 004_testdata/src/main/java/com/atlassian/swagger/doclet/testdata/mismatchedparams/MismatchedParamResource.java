package com.atlassian.swagger.doclet.testdata.mismatchedparams;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

/**
 * <p>This resource has a method with params that don't match the javadoc, neither skip or "deprecatedtag" should not
 * stop the invocation of this bug.</p>
 */
@Path("/mismatchedparams")
public class MismatchedParamResource
{
    /**
     * Now includes mismatches
     *
     * @param actualQuery query
     * @param actualPath path
     * @param expectedPathTyo path
     * @param actualHeader header
     * @param expectedHeaderTyo header
     * @param actualForm _
     * @param expectedFormTyo form
     * @param actualBody actual body
     * @return the response
     * @deprecated should not cause remainder of conditions to break.
     */
    @GET
    @Path("{path}")
    public Response getMismatchedParams(
            @QueryParam("query")
            String actualQuery,
            @PathParam("path")
            String actualPath,
            @HeaderParam("header")
            String actualHeader,
            @FormParam("form")
            String actualForm,
            String actualBody)
    {
        // Only the signature and javadoc matter here. Several @param names, such as
        // expectedPathTyo, have no declared parameter, and actualBody carries no JAX-RS
        // annotation.
        return null;
    }

    /**
     * This is a plain static field, not an endpoint; it has no JAX-RS annotation.
     */
    public static String EXAMPLE = "Hello World";
}
