/*
 * Declares one POST endpoint at /file/{path} that accepts multipart/form-data and binds the form
 * part named "file" to a FilePart; the method returns null, so only the annotations describe the
 * operation.
 */
package com.atlassian.swagger.doclet.testdata.multipart;

import com.atlassian.plugins.rest.common.multipart.FilePart;
import com.atlassian.plugins.rest.common.multipart.MultipartFormParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("/file")
public class MultipartParamResource
{
    /**
     * Can simulate file upload.
     *
     * @param file the file
     * @return response 200
     */
    @POST
    @Path("{path}")
    @Consumes("multipart/form-data")
    public Response getMismatchedParams(
            @MultipartFormParam("file")
            FilePart file
    )
    {
        return null;
    }
}
