/*
 * Checks how ReportResource's responses are built: schema references and examples come from return
 * types, descriptions from Javadoc, and undocumented 200 and empty 204 responses get default
 * wording. Jackson modules named by an option change how examples are serialized. Examples sit in
 * the spec as JSON text, so json() parses them before they are compared.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.FIXTURES;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResponsesTest
{
    /**
     * JSON Pointer to the application/json content, with ~1 standing for the slash in the media
     * type.
     */
    private static final String JSON = "/content/application~1json";

    @TempDir
    Path dir;

    @Test
    void responsesComeFromResponseTypesAndJavadoc() throws Exception
    {
        final JsonNode paths = spec(dir, FIXTURES + "ReportResource.java").get("paths");

        final JsonNode get = paths.at("/~1reports~1{name}/get/responses");
        assertEquals("The report", get.at("/200/description").asText());
        assertEquals("#/components/schemas/Report", get.at("/200" + JSON + "/schema/$ref").asText());
        // Parsed trees are compared instead of strings, so key order and spacing in the example
        // text do not matter.
        assertEquals(new ObjectMapper().readTree("{\"name\":\"weekly\",\"days\":7}"), json(get.at("/200" + JSON + "/example")));
        assertEquals("object", get.at("/200/x-atlassian-json-schema/type").asText());
        // 400 and 404 are only documented: the class's CLIENT_ERROR type gives their schema
        assertEquals("The report request was wrong", get.at("/400/description").asText());
        assertEquals("bad name", json(get.at("/400" + JSON + "/example")).get("message").asText());
        assertEquals("No such report", get.at("/404/description").asText());
        assertEquals("#/components/schemas/Problem", get.at("/404" + JSON + "/schema/$ref").asText());

        assertEquals("200 response", paths.at("/~1reports~1count/get/responses/200/description").asText());
        assertEquals("integer", paths.at("/~1reports~1count/get/responses/200" + JSON + "/schema/type").asText());
        // The archive POST gets the standard 204 wording, and the check below requires that it has
        // no content at all.
        final JsonNode archived = paths.at("/~1reports~1{name}~1archive/post/responses/204");
        assertEquals("The request completed successfully. No additional content will be sent in the response.",
                archived.get("description").asText());
        assertFalse(archived.has("content"));
        assertEquals("Deletion started", paths.at("/~1reports~1{name}/delete/responses/202/description").asText());
    }

    @Test
    void jacksonModulesShapeTheExamples() throws Exception
    {
        // With ReportModule registered, the same 200 example comes out as the bare string "weekly"
        // instead of the object with name and days seen in the first test.
        final JsonNode example = spec(dir, FIXTURES + "ReportResource.java", "-jacksonModules", "com.atlassian.swagger.doclet.fixtures.ReportModule")
                .at("/paths/~1reports~1{name}/get/responses/200" + JSON + "/example");
        assertEquals("weekly", json(example).asText());
    }

    /**
     * asText yields the example's stored string, which is then parsed again. Example text that is
     * not valid JSON makes readTree throw and fails the test.
     */
    private static JsonNode json(final JsonNode example) throws Exception
    {
        return new ObjectMapper().readTree(example.asText());
    }
}
