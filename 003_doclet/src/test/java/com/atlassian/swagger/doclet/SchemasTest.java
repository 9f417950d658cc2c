/*
 * Checks the component schemas: names and flags from Jackson 1 annotations, descriptions from
 * swagger annotations, @SwaggerType chosen by dialect, and described references wrapped in allOf.
 * It also checks that two beans with one simple name fail the run unless one of them is
 * whitelisted. Each test either builds a spec in the temp directory with spec or captures a
 * failing run's error text with failure.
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

class SchemasTest
{
    @TempDir
    Path dir;

    @Test
    void componentSchemasGoThroughTheProjectsConverters() throws Exception
    {
        final JsonNode schemas = spec(dir, TESTDATA + "jackson1/Toaster.java",
                TESTDATA + "atlassian/resource/project/V3ProjectRoleResource.java", TESTDATA + "reference/properties/School.java",
                "-dialect", "v3").at("/components/schemas");

        final JsonNode sandwich = schemas.get("Sandwich");
        // These property names come from Jackson 1 annotations. The check that _public is absent
        // shows a renamed field appears only under its new name.
        for (final String jackson1Name : new String[]{"public", "bar", "toasted"})
        {
            assertTrue(sandwich.get("properties").has(jackson1Name), jackson1Name);
        }
        assertFalse(sandwich.get("properties").has("_public"));
        assertEquals("described through swagger annotation", sandwich.at("/properties/swagger-name/description").asText());
        // A schema with no type keyword accepts any JSON value, which is how raw JSON is shown.
        assertFalse(sandwich.at("/properties/topping2").has("type"), "raw JSON is of any type");
        assertEquals("array", sandwich.at("/properties/extras2/type").asText(), "@SwaggerType(ListOfAnything)");
        assertTrue(sandwich.get("additionalProperties").asBoolean(), "@JsonIgnoreProperties(ignoreUnknown = true)");

        final JsonNode actors = schemas.get("ProjectRoleActorsUpdateBean");
        assertTrue(actors.at("/properties/id/description").asText().startsWith("The v3 desc for id."));
        assertFalse(actors.get("additionalProperties").asBoolean());
        // The reference sits in allOf[0] so that a description can stand beside it, because
        // OpenAPI 3.0 ignores keywords that are siblings of a bare $ref.
        assertEquals("#/components/schemas/Location", schemas.at("/Department/properties/location/allOf/0/$ref").asText());
        assertEquals("Where the department is", schemas.at("/Department/properties/location/description").asText());
    }

    @Test
    void swaggerTypeFollowsTheDialect() throws Exception
    {
        final JsonNode gauge = spec(dir, FIXTURES + "GaugeResource.java", "-dialect", "v3").at("/components/schemas/Gauge/properties");
        assertEquals("integer", gauge.at("/reading/type").asText());
        assertFalse(gauge.get("raw").has("type"), "a raw JSON getter is of any type");
        assertEquals("#/components/schemas/Item", gauge.at("/spare_item/allOf/0/$ref").asText());
        assertFalse(gauge.has("spare"), "a renamed and described reference is kept under its new name only");
        // Without -dialect, every @SwaggerType in GaugeResource names a dialect, so none of them
        // applies and the run fails, listing v2 and v3 as known dialects.
        assertTrue(failure(FIXTURES + "GaugeResource.java", "-out", dir.resolve("spec.json").toString())
                .contains("All @SwaggerType annotations specified a dialect, but none of them were requested. Known dialects: [v2, v3]"));
    }

    @Test
    void beansOfOneSimpleNameFailUnlessWhitelisted() throws Exception
    {
        final String broken = TESTDATA + "invalid/BrokenToaster.java";
        // Both DoubleSandwich classes share a simple name. Naming the mirror one in
        // -duplicateNamesWhitelist lets the run finish with a single DoubleSandwich schema.
        assertTrue(failure(broken, "-out", dir.resolve("spec.json").toString()).contains("Two beans with the same name: "
                + "com.atlassian.swagger.doclet.testdata.invalid.mirror.DoubleSandwich and com.atlassian.swagger.doclet.testdata.invalid.DoubleSandwich"));
        assertTrue(spec(dir, broken, "-duplicateNamesWhitelist", "com.atlassian.swagger.doclet.testdata.invalid.mirror.DoubleSandwich")
                .at("/components/schemas").has("DoubleSandwich"));
    }
}
