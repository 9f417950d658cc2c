/*
 * Checks how the description options reshape Javadoc text in the spec, against the raw text
 * written without them. The options are HTML to Markdown, whitespace trimming and ${...}
 * substitution from a properties file. A last test checks that only -logDebug adds debug lines to
 * standard error.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.FIXTURES;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DescriptionsTest
{
    private static final String RESOURCE = FIXTURES + "info/InfoResource.java";

    @TempDir
    Path dir;

    @Test
    void descriptionsAreShapedByTheOptions() throws Exception
    {
        // The properties file supplies the value that replaces ${product} in the operation
        // description.
        final Path variables = Files.writeString(dir.resolve("variables.properties"), "product=Widgets\n");
        final JsonNode spec = spec(dir, FIXTURES + "info/package-info.java", RESOURCE, "-convertHtmlToMarkdown", "true",
                "-trimExtraWhitespaces", "true", "-variablesPropertiesFile", variables.toString());

        assertEquals("Tells the **status** of the service for Widgets.", spec.at("/paths/~1info/get/description").asText());
        assertEquals("The **fixture** API", spec.at("/info/description").asText());
        assertEquals("Resources of the *tests*", spec.at("/tags/0/description").asText());
    }

    @Test
    void descriptionsStayAsWrittenByDefault() throws Exception
    {
        // Without options, the HTML tags, the run of spaces, the line break and the placeholder
        // all stay as written.
        assertEquals("Tells the <b>status</b> of   the\n service for ${product}.",
                spec(dir, RESOURCE).at("/paths/~1info/get/description").asText());
    }

    @Test
    void logDebugPrintsDebugMessages()
    {
        final String out = dir.resolve("spec.json").toString();
        // run returns the exit code and the printed standard error; index 1 is the text. The
        // second run differs only in leaving out -logDebug.
        assertTrue(DocletRunner.run(RESOURCE, "-out", out, "-logDebug")[1].contains("Operation GET /info found"));
        assertFalse(DocletRunner.run(RESOURCE, "-out", out)[1].contains("Operation GET /info found"));
    }
}
