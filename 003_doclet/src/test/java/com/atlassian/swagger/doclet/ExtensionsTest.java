/*
 * Checks the x-experimental and x-changes extensions written for operations and parameters, and
 * that an experimental operation keeps its changes too. It also checks that a malformed change
 * date, or details that are not an HTTPS link, fail the run with the message shown on standard
 * error.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.FIXTURES;
import static com.atlassian.swagger.doclet.DocletRunner.TESTDATA;
import static com.atlassian.swagger.doclet.DocletRunner.failure;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionsTest
{
    @TempDir
    Path dir;

    @Test
    void experimentalApisAndApiChangesAreMarked() throws Exception
    {
        // The comment resource supplies the experimental operation, and the toaster supplies the
        // changes on an operation and on a parameter.
        final JsonNode paths = spec(dir, TESTDATA + "jackson1/Toaster.java", TESTDATA + "atlassian/resource/comment/CommentResource.java")
                .get("paths");

        assertTrue(paths.at("/~1request~1{issueIdOrKey}~1comment/post/x-experimental").asBoolean());
        assertFalse(paths.at("/~1request~1{issueIdOrKey}~1comment/get").has("x-experimental"));
        // The change list is compared as compact JSON text, so the key order and each field must
        // match exactly.
        assertEquals("[{\"type\":\"removed\",\"announced\":\"2019-11-14\",\"effective\":\"2020-05-01\",\"details\":\"https://vendor.example\"}]",
                paths.at("/~1toaster~1cylon~1malformed/get/x-changes").toString());
        assertEquals("[{\"type\":\"required\",\"announced\":\"2019-01-01\",\"effective\":\"2019-06-06\"}]",
                paths.at("/~1toaster~1cylon/get/parameters/1/x-changes").toString());
    }

    @Test
    void anExperimentalApiKeepsItsChanges() throws Exception
    {
        final JsonNode rename = spec(dir, FIXTURES + "ItemResource.java", FIXTURES + "ItemResourceBase.java")
                .at("/paths/~1items~1{id}~1name/post");

        // Both extensions sit on the same operation, the rename POST.
        assertTrue(rename.get("x-experimental").asBoolean());
        assertEquals("required", rename.at("/x-changes/0/type").asText());
    }

    @Test
    void badApiChangesFailTheRun()
    {
        final String out = dir.resolve("spec.json").toString();
        // failure asserts a non-zero exit code and returns standard error. The date here has an
        // out-of-range month, and the message is matched as a substring.
        assertTrue(failure(FIXTURES + "changes/BadDateResource.java", "-out", out)
                .contains("Invalid date format: 2019-13-01. The date should be in ISO 8601, e.g. 2018-10-25."));
        // A details value that does not start with HTTPS fails the run in the same way.
        assertTrue(failure(FIXTURES + "changes/BadLinkResource.java", "-out", out)
                .contains("The details must be a link that starts with HTTPS."));
    }
}
