/*
 * Checks each operation's security list, built from a default scheme, the OAuth scopes declared by
 * the oauth test resources, and an extra empty requirement for anonymous access. The lists are
 * compared as serialized JSON, so the order of their entries is part of what is tested.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.TESTDATA;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityTest
{
    /**
     * The first test passes these two sources one by one, and the second spreads the whole array
     * as the varargs.
     */
    private static final String[] RESOURCES = {TESTDATA + "oauth/BodyguardResource.java", TESTDATA + "oauth/AnonymousBodyguardResource.java"};

    @TempDir
    Path dir;

    @Test
    void securityComesFromScopesDefaultAndAnonymousAccess() throws Exception
    {
        // With scope exclusion turned off, the scopes stay in the spec, and basicAuth leads every
        // operation's list as the default requirement.
        final JsonNode paths = spec(dir, RESOURCES[0], RESOURCES[1], "-enableOAuthScopesExclusion", "false",
                "-defaultSecurity", "basicAuth").get("paths");

        assertEquals("[{\"basicAuth\":[]},{\"OAuth2\":[\"Ill be back\",\"Scope 2\"]}]",
                paths.at("/~1bodyguard~1terminator~1{id}/get/security").toString());
        assertEquals("[{\"basicAuth\":[]},{\"OAuth1\":[\"Transporter scope\"]},{\"OAuth2\":[]}]",
                paths.at("/~1bodyguard~1transporter~1{id}/get/security").toString());
        // anonymous access adds an empty requirement, from the method or from the class
        assertEquals("[{\"basicAuth\":[]},{}]", paths.at("/~1bodyguard~1noop/get/security").toString());
        assertEquals("[{\"basicAuth\":[]},{\"OAuth2\":[\"Ill be back\",\"Scope 2\"]},{}]",
                paths.at("/~1anon~1bodyguard~1terminator~1{id}/get/security").toString());
    }

    @Test
    void scopesAreLeftOutByDefault() throws Exception
    {
        final JsonNode paths = spec(dir, RESOURCES).get("paths");
        assertFalse(paths.at("/~1bodyguard~1terminator~1{id}/get").has("security"));
        // Without these options no security entry is written, not even the empty one for anonymous
        // access.
        assertFalse(paths.at("/~1anon~1bodyguard~1terminator~1{id}/get").has("security"), "anonymous access alone adds nothing");
    }
}
