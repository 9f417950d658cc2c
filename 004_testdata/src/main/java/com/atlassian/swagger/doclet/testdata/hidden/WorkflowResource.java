/*
 * Declares two GET endpoints under request/{issueIdOrKey}/workflow that share the issueIdOrKey
 * path parameter, and both bodies only throw.
 */
package com.atlassian.swagger.doclet.testdata.hidden;

import io.swagger.v3.oas.annotations.Operation;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@Path("request/{issueIdOrKey}/workflow")
public class WorkflowResource {

    @GET
    @Operation(description = "Incompatible API", hidden = true)
    public Response getIssueWorkflow(@PathParam("issueIdOrKey") final String issueIdOrKey) {
        throw new IllegalAccessError("Not implemented yet");
    }

    /**
     * Has no hiding annotation, so the /actions sub-path stays in the output.
     */
    @GET
    @Path("/actions")
    public Response createIssueWorkflowActions(@PathParam("issueIdOrKey") final String issueIdOrKey) {
        throw new IllegalAccessError("Not implemented yet");
    }

}
