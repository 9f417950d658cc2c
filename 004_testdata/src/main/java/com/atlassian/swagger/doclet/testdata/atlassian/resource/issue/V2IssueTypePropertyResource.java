/*
 * Declares a single GET endpoint under /api/2/issuetype/{issueTypeId}/properties. At class level,
 * AnErrorDTO is declared for the server-error and client-error status types.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.resource.issue;

import com.atlassian.rest.annotation.ResponseType;
import com.atlassian.rest.annotation.ResponseTypes;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.AnErrorDTO;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@Path("/api/2/issuetype/{issueTypeId}/properties")
        @ResponseTypes({
                @ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.SERVER_ERROR),
                @ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.CLIENT_ERROR)
        })
public class V2IssueTypePropertyResource {

    // Binds issueTypeId from the class path and propertyKey from its own segment. It returns 200
    // with no entity, whatever the values.
    @GET
    @Path("/{propertyKey}")
    public Response getIssueTypeProperty(@PathParam("issueTypeId") String issueTypeId, @PathParam("propertyKey") String propertyKey) {
        return Response.ok().build();
    }

}
