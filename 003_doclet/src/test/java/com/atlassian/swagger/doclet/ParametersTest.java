/*
 * Checks that the doclet, run over the item and multipart resources, copies each parameter's
 * Javadoc into the generated OpenAPI spec. It covers path, query, header and cookie parameters and
 * JSON, form and multipart request bodies. Each check reads the spec through JSON Pointer, where
 * ~1 stands for a slash inside a key, so "/~1items~1{id}" addresses the "/items/{id}" path entry.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.FIXTURES;
import static com.atlassian.swagger.doclet.DocletRunner.TESTDATA;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParametersTest
{
    /**
     * JUnit supplies a fresh temporary directory for each test, and spec is given it as the place
     * to run.
     */
    @TempDir
    Path dir;

    @Test
    void parametersAndBodiesCarryTheirJavadoc() throws Exception
    {
        final JsonNode paths = spec(dir, FIXTURES + "ItemResource.java", TESTDATA + "multipart/MultipartParamResource.java")
                .get("paths");

        final JsonNode parameters = paths.at("/~1items~1{id}/get/parameters");
        // The count of 4 proves the deprecated parameter is dropped, and the checks below go by
        // index, so the spec must list them in the order path, query, header, cookie.
        assertEquals(4, parameters.size(), "the deprecated parameter is left out: " + parameters);
        assertParameter(parameters.get(0), "id", "path", "the id of the item");
        assertParameter(parameters.get(1), "fields", "query", "the fields to show");
        assertParameter(parameters.get(2), "X-Tenant", "header", "the tenant");
        assertParameter(parameters.get(3), "session", "cookie", "the session");

        final JsonNode body = paths.at("/~1items/post/requestBody");
        assertEquals("the item to add", body.get("description").asText());
        assertTrue(body.get("required").asBoolean());
        assertEquals("#/components/schemas/Item", body.at("/content/application~1json/schema/$ref").asText());
        assertEquals("hammer", body.at("/content/application~1json/example/name").asText());
        // The PUT body is an array whose items refer to the Item schema, and the message ties this
        // to reflection finding a method with an array parameter.
        assertEquals("#/components/schemas/Item", paths.at("/~1items/put/requestBody/content/application~1json/schema/items/$ref").asText(),
                "a method with an array parameter is found by reflection");

        final JsonNode form = paths.at("/~1items~1{id}~1name/post/requestBody");
        assertEquals("the new name", form.get("description").asText());
        assertEquals("string", form.at("/content/application~1x-www-form-urlencoded/schema/properties/name/type").asText());

        final JsonNode multipart = paths.at("/~1file~1{path}/post/requestBody");
        assertEquals("the file", multipart.get("description").asText());
        assertEquals("#/components/schemas/FilePart", multipart.at("/content/multipart~1form-data/schema/properties/file/$ref").asText());
    }

    /**
     * Checks only name, in and description. A missing field makes get return null, so the test
     * fails with a NullPointerException rather than an assertion message.
     */
    private static void assertParameter(final JsonNode parameter, final String name, final String in, final String description)
    {
        assertEquals(name, parameter.get("name").asText());
        assertEquals(in, parameter.get("in").asText());
        assertEquals(description, parameter.get("description").asText());
    }
}
