package com.atlassian.swagger.doclet.testdata.packagepath.v2;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/**
 * <p>Resource to test how packagePath is handled.</p>
 */
@Path("packagepathv2")
public class PackagePathV2Resource
{
    /**
     * Fake endpoint.
     */
    @GET
    @Path("some")
    public Response fakeEndpointToTestPackagePathPrefix()
    {
        // Same method and sub-path as the other packagepath resources; only the package and class
        // path differ.
        throw new IllegalAccessError("Not to be run");
    }
}
