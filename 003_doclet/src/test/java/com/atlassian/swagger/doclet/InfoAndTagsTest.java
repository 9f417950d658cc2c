/*
 * Runs the doclet on a whole package found through -sourcepath, and checks that info and tags come
 * from package, class and method Javadoc.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InfoAndTagsTest
{
    @TempDir
    Path dir;

    @Test
    void infoAndTagsComeFromPackageClassAndMethodJavadoc() throws Exception
    {
        // the package is found under -sourcepath, with its package-info.java
        final JsonNode spec = spec(dir, "-sourcepath", "src/test/java", "com.atlassian.swagger.doclet.fixtures.info");

        final JsonNode info = spec.get("info");
        assertEquals("Fixture API", info.get("title").asText());
        assertEquals("2.0", info.get("version").asText(), "the method's version wins over the package's");
        assertEquals("team@example.com", info.at("/contact/email").asText());
        assertEquals("Apache 2.0", info.at("/license/name").asText());

        // The top-level tags are compared as JSON text, so their order counts. So does the second
        // tag having no description, and the HTML kept in the first.
        assertEquals("[{\"name\":\"Fixtures\",\"description\":\"Resources of the <i>tests</i>\"},{\"name\":\"Extra\"}]",
                spec.get("tags").toString());
        // The operation lists its tags in a different order from the top-level list.
        assertEquals("[\"Extra\",\"Fixtures\"]", spec.at("/paths/~1info/get/tags").toString());
    }
}
