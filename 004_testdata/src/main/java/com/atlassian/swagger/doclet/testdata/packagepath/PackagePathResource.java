package com.atlassian.swagger.doclet.testdata.packagepath;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/**
 * <p>Resource to test how packagePath is handled.</p>
 */
@Path("packagepath")
public class PackagePathResource
{
    /**
     * Fake endpoint.
     */
    @GET
    @Path("some")
    public Response fakeEndpointToTestPackagePathPrefix()
    {
        // Resolves to packagepath/some and throws if ever invoked.
        throw new IllegalAccessError("Not to be run");
    }
}
