/*
 * Declares three GET endpoints under /anon/bodyguard, all covered by the class-level
 * AnonymousAllowed annotation. OAuth scope metadata is attached to two of them: one uses a single
 * OAuthScope, the other an OAuthScopes container holding two schemes.
 */
package com.atlassian.swagger.doclet.testdata.oauth;

import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.atlassian.rest.annotation.OAuthScope;
import com.atlassian.rest.annotation.OAuthScopes;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@Path("/anon/bodyguard")
@AnonymousAllowed
public class AnonymousBodyguardResource
{
    /**
     * A single OAuth2 scheme with two scope names applies to the terminator lookup.
     */
    @OAuthScope(scheme = "OAuth2", scopes = {"Ill be back", "Scope 2"})
    @GET
    @Path("/terminator/{id}")
    public Response getTerminator(@PathParam("id") String issueIdOrKey)
    {
        throw new IllegalAccessError("Not implemented yet");
    }


    /**
     * OAuthScopes groups several schemes; here the OAuth1 entry lists one scope and the OAuth2
     * entry lists none.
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
     * Has no path of its own, so it answers at the bare class path, with no scope annotation.
     */
    @GET
    public Response getBodyguard()
    {
        throw new IllegalAccessError("Not implemented yet");
    }
}
