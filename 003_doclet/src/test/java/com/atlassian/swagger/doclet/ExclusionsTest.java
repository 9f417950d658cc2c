/*
 * Checks the options that leave parts out of the spec: hidden APIs, and deprecated resource
 * classes, operations, parameters, fields and model classes. By default these parts are absent.
 * With each option set to false they return, and the deprecated ones are marked deprecated. The
 * helpers read path, parameter and property names in the order the output lists them.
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
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExclusionsTest
{
    private static final String OLD = FIXTURES + "deprecation/OldResource.java";
    private static final String GADGETS = FIXTURES + "deprecation/GadgetResource.java";

    @TempDir
    Path dir;

    @Test
    void hiddenApisAreLeftOutUnlessAsked() throws Exception
    {
        // With hidden-API exclusion on, only one path from these two sources remains.
        final String[] hidden = {TESTDATA + "hidden/SwaggerIncompatibleResource.java", TESTDATA + "hidden/WorkflowResource.java"};
        assertEquals(List.of("/request/{issueIdOrKey}/workflow/actions"), paths(spec(dir, hidden)));
        // With exclusion off, the two hidden paths come back, and the whole list is compared in
        // output order.
        assertEquals(List.of("/request/{issueIdOrKey}/user", "/request/{issueIdOrKey}/workflow", "/request/{issueIdOrKey}/workflow/actions"),
                paths(spec(dir, hidden[0], hidden[1], "-enableHiddenApiExclusion", "false")));
    }

    @Test
    void deprecatedPartsAreLeftOutByDefault() throws Exception
    {
        // Default run: only /gadgets remains, its GET keeps only the q parameter, Gadget keeps
        // only name, and no LegacyPart schema is written.
        final JsonNode spec = spec(dir, OLD, GADGETS);
        assertEquals(List.of("/gadgets"), paths(spec));
        assertEquals("[\"q\"]", names(spec.at("/paths/~1gadgets/get/parameters")));
        assertEquals("[\"name\"]", names(spec.at("/components/schemas/Gadget/properties")));
        assertFalse(spec.at("/components/schemas").has("LegacyPart"));
    }

    @Test
    void deprecatedPartsAreMarkedWhenKept() throws Exception
    {
        // All five deprecation exclusions are turned off, so every deprecated element stays in the
        // spec.
        final JsonNode spec = spec(dir, OLD, GADGETS, "-enableDeprecatedResourceClassExclusion", "false",
                "-enableDeprecatedOperationExclusion", "false", "-enableDeprecatedParamExclusion", "false",
                "-enableDeprecatedFieldExclusion", "false", "-enableDeprecatedModelClassExclusion", "false");
        assertEquals(List.of("/gadgets", "/gadgets/legacy", "/old"), paths(spec));
        assertTrue(spec.at("/paths/~1gadgets~1legacy/get/deprecated").asBoolean());
        assertTrue(spec.at("/paths/~1gadgets/get/parameters/0/deprecated").asBoolean());
        assertTrue(spec.at("/components/schemas/Gadget/properties/oldName/deprecated").asBoolean());
        // The kept deprecated model is written as its own schema and referenced from Gadget's
        // property rather than inlined.
        assertEquals("#/components/schemas/LegacyPart", spec.at("/components/schemas/Gadget/properties/part/$ref").asText());
    }

    /**
     * Keys of "paths" in the order the spec lists them.
     */
    private static List<String> paths(final JsonNode spec)
    {
        final List<String> paths = new ArrayList<>();
        spec.get("paths").fieldNames().forEachRemaining(paths::add);
        return paths;
    }

    /**
     * Renders names as a compact list, e.g. ["q"]. From an array it takes each parameter's name
     * field, and otherwise an object's field names. Dropping spaces turns List.toString's ", "
     * into ",", so two names read ["a","b"].
     */
    private static String names(final JsonNode node)
    {
        final List<String> names = new ArrayList<>();
        if (node.isArray())
        {
            node.forEach(parameter -> names.add('"' + parameter.get("name").asText() + '"'));
        }
        else
        {
            node.fieldNames().forEachRemaining(name -> names.add('"' + name + '"'));
        }
        return names.toString().replace(" ", "");
    }
}
