/*
 * Declares a GET endpoint under request/{issueIdOrKey}/user whose body only throws. Swagger's
 * @Hidden on the class keeps the whole resource out of the generated OpenAPI description.
 */
package com.atlassian.swagger.doclet.testdata.hidden;

import io.swagger.v3.oas.annotations.Hidden;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@Path("request/{issueIdOrKey}/user")
@Hidden
public class SwaggerIncompatibleResource {

    @GET
    public Response getIssueAssignee(@PathParam("issueIdOrKey") final String issueIdOrKey) {
        throw new IllegalAccessError("Not implemented yet");
    }

}
