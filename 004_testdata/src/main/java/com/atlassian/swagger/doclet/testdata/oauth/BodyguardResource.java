/*
 * Declares five GET endpoints under /bodyguard without a class-level AnonymousAllowed, so
 * anonymous access is marked per method: two methods carry AnonymousAllowed, one of them together
 * with an OAuth2 scope. Scope metadata comes either as a single OAuthScope or as an OAuthScopes
 * container of several schemes.
 */
package com.atlassian.swagger.doclet.testdata.oauth;

import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.atlassian.rest.annotation.OAuthScope;
import com.atlassian.rest.annotation.OAuthScopes;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@Path("/bodyguard")
public class BodyguardResource
{
    @OAuthScope(scheme = "OAuth2", scopes = {"Ill be back", "Scope 2"})
    @GET
    @Path("/terminator/{id}")
    public Response getTerminator(@PathParam("id") String issueIdOrKey)
    {
        throw new IllegalAccessError("Not implemented yet");
    }

    /**
     * The literal path /terminator/figure also fits the /terminator/{id} template; JAX-RS matching
     * prefers the template with more literal characters, so such requests reach this method.
     */
    @OAuthScope(scheme = "OAuth2", scopes = {"Ill be back", "Scope 2"})
    @AnonymousAllowed
    @GET
    @Path("/terminator/figure")
    public Response getTerminatorActionFigure()
    {
        throw new IllegalAccessError("Not implemented yet");
    }

    /**
     * Anonymous access with no OAuth scope annotation at all.
     */
    @AnonymousAllowed
    @GET
    @Path("/noop")
    public Response doNothing()
    {
        throw new IllegalAccessError("Not implemented yet");
    }

    /**
     * OAuth1 carries one scope while the OAuth2 entry has an empty scope list.
     */
    @OAuthScopes(value = {
                        @OAuthScope(scheme = "OAuth1", scopes = "Transporter scope"),
                        @OAuthScope(scheme = "OAuth2", scopes = {})
                         }
    )
    @GET
    @Path("/transporter/{id}")
    public Response getTransporter(@PathParam("id") String issueIdOrKey)
    {
        throw new IllegalAccessError("Not implemented yet");
    }


    /**
     * Answers at the bare /bodyguard path.
     */
    @GET
    public Response getBodyguard()
    {
        throw new IllegalAccessError("Not implemented yet");
    }
}
