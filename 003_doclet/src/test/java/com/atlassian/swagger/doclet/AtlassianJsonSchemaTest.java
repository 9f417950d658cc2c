/*
 * Runs the doclet on the item resource and the primitives test data, and checks where the
 * x-atlassian-json-schema extension appears in request bodies and responses, and what the options
 * that turn it, type synthesis and schema generation off take away. Each assertion addresses the
 * spec with a JSON Pointer, where "~1" stands for a slash inside a path key.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.FIXTURES;
import static com.atlassian.swagger.doclet.DocletRunner.TESTDATA;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtlassianJsonSchemaTest
{
    /**
     * The request body of POST /items.
     */
    private static final String BODY = "/paths/~1items/post/requestBody";
    /**
     * The 200 response of GET /prim/digits.
     */
    private static final String DIGITS = "/paths/~1prim~1digits/get/responses/200";

    @TempDir
    Path dir;

    @Test
    void responsesAndBodiesCarryTheAtlassianSchema() throws Exception
    {
        final JsonNode spec = spec(dir, FIXTURES + "ItemResource.java", TESTDATA + "primitives/Primitives.java");
        assertEquals("What the item is called", spec.at(BODY + "/x-atlassian-json-schema/properties/name/description").asText());
        assertEquals("integer", spec.at(BODY + "/x-atlassian-json-schema/properties/item_count/type").asText(), "named as JAXB names it");
        assertEquals("integer", spec.at(DIGITS + "/x-atlassian-json-schema/items/type").asText());
        assertEquals("integer", spec.at(DIGITS + "/content/application~1json/schema/items/type").asText(),
                "the synthesized List<Integer> keeps its type argument");
    }

    @Test
    void optionsTurnTheAtlassianSchemaAndSynthesisOff() throws Exception
    {
        // Both options are off in this one run, so the three assertions below show only what the
        // pair removes together: the extension, and the item type of the List<Integer> schema.
        // They do not show which option removes which.
        final JsonNode withoutJson = spec(dir, FIXTURES + "ItemResource.java", TESTDATA + "primitives/Primitives.java",
                "-enableAtlassianJson", "false", "-enableSyntheticCodeGeneration", "false");
        assertFalse(withoutJson.at(BODY).has("x-atlassian-json-schema"));
        assertFalse(withoutJson.at(DIGITS).has("x-atlassian-json-schema"));
        assertFalse(withoutJson.at(DIGITS + "/content/application~1json/schema/items").has("type"));

        // With schema generation off, the extension goes from both the body and the response, yet
        // the body keeps its plain content schema, so only the extra schema is dropped.
        final JsonNode withoutGeneration = spec(dir, FIXTURES + "ItemResource.java", TESTDATA + "primitives/Primitives.java",
                "-enableSchemaGeneration", "false");
        assertFalse(withoutGeneration.at(BODY).has("x-atlassian-json-schema"));
        assertFalse(withoutGeneration.at(DIGITS).has("x-atlassian-json-schema"));
        assertTrue(withoutGeneration.at(BODY + "/content/application~1json").has("schema"));
    }
}
