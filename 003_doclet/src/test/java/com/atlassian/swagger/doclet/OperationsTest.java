/*
 * Checks the paths and operations read from the item resources. It covers the set of paths,
 * operation ids, and summaries and descriptions, default or taken from custom tags. It also checks
 * how -packagePath prefixes or rewrites paths by package.
 */
package com.atlassian.swagger.doclet;

import static com.atlassian.swagger.doclet.DocletRunner.FIXTURES;
import static com.atlassian.swagger.doclet.DocletRunner.TESTDATA;
import static com.atlassian.swagger.doclet.DocletRunner.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OperationsTest
{
    @TempDir
    Path dir;

    @Test
    void pathsAndOperationsComeFromTheResources() throws Exception
    {
        // The custom summary tag is given with a leading @ and the notes tag without one, and the
        // GET /items/{id} assertions show that both are read.
        final JsonNode paths = spec(dir, FIXTURES + "ItemResource.java", FIXTURES + "ItemResourceBase.java",
                "-operationSummaryTags", "@summary.custom", "-operationNotesTags", "notes.custom").get("paths");

        final List<String> names = new ArrayList<>();
        paths.fieldNames().forEachRemaining(names::add);
        assertEquals(List.of("/items", "/items/{id}", "/items/{id}/name", "/items/{id}/notes"), names);

        final JsonNode list = paths.at("/~1items/get");
        // The operation id joins the qualified class name and the method name, then adds an
        // underscore and the lowercase HTTP method.
        assertEquals("com.atlassian.swagger.doclet.fixtures.ItemResource.listItems_get", list.get("operationId").asText());
        assertEquals("List items", list.get("summary").asText());
        assertEquals("Lists every item.", list.get("description").asText());

        final JsonNode get = paths.at("/~1items~1{id}/get");
        assertEquals("Custom summary", get.get("summary").asText());
        assertEquals("Custom notes", get.get("description").asText());
        assertEquals("Rename an item", paths.at("/~1items~1{id}~1name/post/summary").asText());
        // Although the path lies under /items/{id}, the id names NoteResource, the class whose
        // method serves it.
        assertEquals("com.atlassian.swagger.doclet.fixtures.NoteResource.listNotes_get", paths.at("/~1items~1{id}~1notes/get/operationId").asText());
    }

    @Test
    void packagePathPrefixesOrRewritesPathsByPackage() throws Exception
    {
        final String pkg = "com.atlassian.swagger.doclet.testdata.packagepath";
        // Each -packagePath takes a package and a value. A plain value goes in front of the path:
        // "/one" turns /packagepathv1/some into /one/packagepathv1/some, and the v1 package gets
        // no /base. A value old=new replaces the start instead: /packagepathv2/some becomes
        // /two/some.
        final JsonNode paths = spec(dir, TESTDATA + "packagepath/PackagePathResource.java",
                TESTDATA + "packagepath/v1/PackagePathV1Resource.java", TESTDATA + "packagepath/v2/PackagePathV2Resource.java",
                "-packagePath", pkg, "/base", "-packagePath", pkg + ".v1", "/one",
                "-packagePath", pkg + ".v2", "/packagepathv2=/two").get("paths");

        final List<String> names = new ArrayList<>();
        paths.fieldNames().forEachRemaining(names::add);
        assertEquals(List.of("/base/packagepath/some", "/one/packagepathv1/some", "/two/some"), names);
    }
}
