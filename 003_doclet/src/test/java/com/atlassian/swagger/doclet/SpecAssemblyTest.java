/*
 * Checks how the final spec is put together from options. A template file is the base, an
 * additional spec only fills gaps, a plugin descriptor prefixes paths by package, narrative
 * documents are added under checked anchors, and API version placeholders are replaced. Each test
 * writes its input files into the temp directory before the run.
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

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpecAssemblyTest
{
    private static final String RESOURCE = FIXTURES + "ReportResource.java";

    @TempDir
    Path dir;

    @Test
    void templateIsTheBaseAndTheAdditionalSpecFillsGaps() throws Exception
    {
        // The trailing empty string makes the joined YAML end with a newline. This template
        // supplies the info, servers and the Shared tag.
        final Path template = Files.writeString(dir.resolve("template.yaml"), String.join("\n",
                "openapi: 3.0.1",
                "info: {title: Template, version: '9'}",
                "servers: [{url: 'https://api.example.com'}]",
                "tags: [{name: Shared, description: Main}]", ""));
        // The additional spec clashes with the result on the Shared tag, /reports/count and the
        // Report schema. It only adds the Extra tag, the /extra path and the Extra schema.
        final Path additional = Files.writeString(dir.resolve("additional.yaml"), String.join("\n",
                "openapi: 3.0.1",
                "info: {title: Additional, version: '1'}",
                "tags: [{name: Shared, description: Additional}, {name: Extra}]",
                "paths:",
                "  /reports/count:",
                "    get: {summary: Replaced, responses: {'200': {description: ok}}}",
                "  /extra:",
                "    get:",
                "      parameters: [{name: q, in: query, style: simple, explode: false, schema: {type: string}}]",
                "      responses: {'200': {description: ok}}",
                "components:",
                "  schemas:",
                "    Report: {type: string}",
                "    Extra: {type: string}", ""));

        final JsonNode spec = spec(dir, RESOURCE, "-swaggerTemplateFile", template.toString(),
                "-additionalSwaggerSpecFile", additional.toString());

        assertEquals("Template", spec.at("/info/title").asText());
        assertEquals("https://api.example.com", spec.at("/servers/0/url").asText());
        // Shared keeps the template's description "Main", and Extra is appended from the
        // additional spec.
        assertEquals("[{\"name\":\"Shared\",\"description\":\"Main\"},{\"name\":\"Extra\"}]", spec.get("tags").toString(), "the main spec wins");
        // The generated summary "Count" wins over "Replaced" from the additional spec.
        assertEquals("Count", spec.at("/paths/~1reports~1count/get/summary").asText(), "the main spec wins");
        assertEquals("object", spec.at("/components/schemas/Report/type").asText(), "the main spec wins");
        assertEquals("string", spec.at("/components/schemas/Extra/type").asText());
        final JsonNode parameter = spec.at("/paths/~1extra/get/parameters/0");
        assertEquals("q", parameter.get("name").asText());
        assertFalse(parameter.has("style") || parameter.has("explode"), "explode false and style simple are dropped");
    }

    @Test
    void pluginDescriptorPrefixesPathsByPackage() throws Exception
    {
        // The descriptor maps the fixtures package to path /api and version 1.0, so /reports/count
        // becomes /api/1.0/reports/count.
        final Path descriptor = Files.writeString(dir.resolve("atlassian-plugin.xml"),
                "<atlassian-plugin><rest key='api' path='/api' version='1.0'>"
                        + "<package>com.atlassian.swagger.doclet.fixtures</package></rest></atlassian-plugin>");
        assertTrue(spec(dir, RESOURCE, "-pluginDescriptor", descriptor.toString()).get("paths").has("/api/1.0/reports/count"));
    }

    @Test
    void narrativeDocsAreAddedUnderUniqueAnchors() throws Exception
    {
        final String intro = Files.writeString(dir.resolve("intro.md"), "# Hello").toString();
        // -narrative takes an anchor, a title and a file, and the file's text becomes the body
        // under x-atlassian-narrative.
        assertEquals("{\"documents\":[{\"title\":\"Introduction\",\"anchor\":\"intro\",\"body\":\"# Hello\"}]}",
                spec(dir, RESOURCE, "-narrative", "intro", "Introduction", intro).get("x-atlassian-narrative").toString());

        final String out = dir.resolve("spec.json").toString();
        // An anchor that starts with a digit is rejected.
        assertTrue(failure(RESOURCE, "-out", out, "-narrative", "1-intro", "Introduction", intro)
                .contains("The anchor value is restricted to a latin alphabet character"));
        // Repeating an anchor fails even when the title differs.
        assertTrue(failure(RESOURCE, "-out", out, "-narrative", "intro", "Introduction", intro, "-narrative", "intro", "Again", intro)
                .contains("Multiple narrative docs were provided with anchor intro. Anchors must be unique."));
    }

    @Test
    void apiVersionReplacesThePlaceholders() throws Exception
    {
        final String id = "/components/schemas/ProjectRoleActorsUpdateBean/properties/id/description";
        final String resource = TESTDATA + "atlassian/resource/project/V3ProjectRoleResource.java";
        // Without injection the <ver> placeholder stays. With -apiVersion 3.beta it becomes
        // 3-beta, the dot turned into a hyphen.
        assertTrue(spec(dir, resource).at(id).asText().contains("#api-api-<ver>-role-get"));
        assertTrue(spec(dir, resource, "-injectApiVersion", "true", "-apiVersion", "3.beta").at(id).asText()
                .contains("#api-api-3-beta-role-get"));
    }
}
