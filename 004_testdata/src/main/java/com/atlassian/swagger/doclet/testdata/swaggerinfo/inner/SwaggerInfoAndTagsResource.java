package com.atlassian.swagger.doclet.testdata.swaggerinfo.inner;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/**
 * <p>Generic resource for testing purposes.</p>
 */
@Path("/infoandtags")
public class SwaggerInfoAndTagsResource
{
    /**
     * Won't change anything
     *
     * @return 666
     */
    @GET
    public Response someToDoWithFoo()
    {
        // GET and POST share /infoandtags and are told apart only by HTTP method.
        return null;
    }

    /**
     * Nothing happening
     *
     * @return 666
     */
    @POST
    public Response someToDoWithBar()
    {
        return null;
    }
}
