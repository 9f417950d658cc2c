/*
 * Checks the written spec: paths and response codes are sorted, and the file extension chooses
 * JSON or YAML. It also checks the JSON example option, and that the run fails on a bad extension
 * or a missing -out.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.FIXTURES;
import static com.atlassian.swagger.doclet.DocletRunner.failure;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputTest
{
    private static final String RESOURCE = FIXTURES + "ReportResource.java";
    private static final String EXAMPLE = "/paths/~1reports~1{name}/get/responses/200/content/application~1json/example";

    @TempDir
    Path dir;

    @Test
    void specIsWrittenSortedAsJson() throws Exception
    {
        final JsonNode spec = spec(dir, RESOURCE);
        assertEquals(List.of("/reports/count", "/reports/{name}", "/reports/{name}/archive"), names(spec.get("paths")));
        // the class's 4xx tag comes before the method's 202 tag, and sorting puts it after
        assertEquals(List.of("202", "4xx"), names(spec.at("/paths/~1reports~1{name}/delete/responses")));
        // By default the response example is written as a text node.
        assertTrue(spec.at(EXAMPLE).isTextual());
    }

    @Test
    void specIsWrittenAsYaml() throws Exception
    {
        final Path yaml = dir.resolve("spec.yaml");
        // A .yaml extension makes the doclet write YAML, which is read back here with Jackson's
        // YAML factory.
        assertEquals("0", DocletRunner.run(RESOURCE, "-out", yaml.toString())[0]);
        final JsonNode spec = new ObjectMapper(new YAMLFactory()).readTree(yaml.toFile());
        assertEquals("Count", spec.at("/paths/~1reports~1count/get/summary").asText());
    }

    @Test
    void jsonExampleValuesCanBeLeftOut() throws Exception
    {
        // With the option false, the example node is no longer text: it is either absent or of
        // another type.
        assertFalse(spec(dir, RESOURCE, "-enableJsonExampleValues", "false").at(EXAMPLE).isTextual());
    }

    @Test
    void runFailsWithoutAJsonOrYamlOut()
    {
        // Error messages are matched by substring, so they must stay word for word.
        assertTrue(failure(RESOURCE, "-out", dir.resolve("spec.txt").toString())
                .contains("spec.txt is not a valid filename. Use a .json or .yaml extension. Please."));
        // Leaving out -out altogether also fails the run.
        assertTrue(failure(RESOURCE).contains("-out < file> is mandatory"));
    }

    /**
     * Field names in the order the output lists them.
     */
    private static List<String> names(final JsonNode node)
    {
        final List<String> names = new ArrayList<>();
        node.fieldNames().forEachRemaining(names::add);
        return names;
    }
}
