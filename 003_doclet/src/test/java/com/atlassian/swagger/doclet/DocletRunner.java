package com.atlassian.swagger.doclet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.tools.javadoc.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the doclet as a user does, through the javadoc stand-in, on sources of 004_testdata or of
 * the fixtures beside the tests.
 */
final class DocletRunner
{
    static final String TESTDATA = "../004_testdata/src/main/java/com/atlassian/swagger/doclet/testdata/";
    static final String FIXTURES = "src/test/java/com/atlassian/swagger/doclet/fixtures/";

    private DocletRunner()
    {
    }

    /**
     * The spec written to dir/spec.json by a run that must succeed.
     */
    static JsonNode spec(final Path dir, final String... sourcesAndOptions) throws IOException
    {
        final Path out = dir.resolve("spec.json");
        final List<String> args = new ArrayList<>(Arrays.asList("-out", out.toString()));
        args.addAll(Arrays.asList(sourcesAndOptions));
        final String[] result = run(args.toArray(new String[0]));
        assertEquals("0", result[0], result[1]);
        return new ObjectMapper().readTree(out.toFile());
    }

    /**
     * What a run that must fail printed to standard error.
     */
    static String failure(final String... sourcesAndOptions)
    {
        final String[] result = run(sourcesAndOptions);
        assertNotEquals("0", result[0], "the run should fail");
        return result[1];
    }

    /**
     * The exit code and what the run printed to standard error.
     */
    static String[] run(final String... sourcesAndOptions)
    {
        final List<String> args = new ArrayList<>(Arrays.asList("-doclet", SwaggerDoclet.class.getName()));
        args.addAll(Arrays.asList(sourcesAndOptions));
        final PrintStream err = System.err;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try
        {
            final int code = Main.execute(args.toArray(new String[0]));
            return new String[]{String.valueOf(code), printed.toString()};
        }
        finally
        {
            System.setErr(err);
            err.print(printed);
        }
    }
}
