/*
 * Declares two JSON GET endpoints under /school that each take and return one model, Department or
 * Subject. RequestType and ResponseType name those classes, so the request body and the 200
 * response share one schema.
 */
package com.atlassian.swagger.doclet.testdata.reference.properties;

import com.atlassian.rest.annotation.RequestType;
import com.atlassian.rest.annotation.ResponseType;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/school")
public class School
{
    @Path("/department")
    @GET
    @RequestType(Department.class)
    @ResponseType(value = Department.class, status = 200)
    public Response getDepartment(Department subject)
    {
        throw new IllegalStateException("Summer holidays, yay!");
    }

    /**
     * Same pattern as the department endpoint, with Subject as both request and response type.
     */
    @Path("/subject")
    @GET
    @RequestType(Subject.class)
    @ResponseType(value = Subject.class, status = 200)
    public Response getSubject(Subject subject)
    {
        throw new IllegalStateException("Summer holidays, yay!");
    }

}
