/*
 * Resource at /inheritedtags with one GET operation and no response annotations of its own; the
 * only ones in its hierarchy sit on BaseResourceClass.
 */
package com.atlassian.swagger.doclet.testdata.inheritedtags;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("/inheritedtags")
public class InheritedTagsResource extends BaseResourceClass {
    public static String EXAMPLE = "The 4xx response example documentation from package via link as JSON";
    @GET
    public Response inheritedTags() {
        return null;
    }
}
