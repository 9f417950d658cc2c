/*
 * The javadoc doclet entry point, which turns the documented classes into one OpenAPI spec file.
 * The start method parses the options and reads a template spec, then fills the template by
 * parsing the classes. It then merges in an extra spec, puts the plugin's path prefix in front of
 * the paths, resets readOnly on the component schemas, and optionally converts descriptions to
 * Markdown. Finally it adds narrative docs, sorts the spec and writes it. All of these steps work
 * on the same OpenAPI object in turn. The prefixing runs only after every path has been collected,
 * and sorting runs last, just before the spec is written.
 */
package com.atlassian.swagger.doclet;

import com.atlassian.swagger.doclet.io.SwaggerSerialisation;
import com.atlassian.swagger.doclet.narrative.NarrativeDocProducer;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.options.OpenApiSpecParser;
import com.atlassian.swagger.doclet.options.SwaggerTemplateReader;
import com.atlassian.swagger.doclet.parser.SwaggerParser;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.atlassian.swagger.doclet.sort.SwaggerSorter;
import com.atlassian.swagger.doclet.util.AtlassianPluginUtil;
import com.atlassian.swagger.doclet.util.DocletContext;
import com.atlassian.swagger.doclet.util.SchemaUtil;
import com.atlassian.swagger.doclet.util.TimerKit;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.RootDoc;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;

import java.io.File;
import java.util.Arrays;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

import org.slf4j.LoggerFactory;

/**
 * The doclet that the javadoc tool runs: it writes the OpenAPI spec of the JAX-RS resources among
 * the documented classes to -out.
 */
public class SwaggerDoclet
{
    /**
     * Held here, since java.util.logging keeps its loggers only weakly.
     */
    private static final java.util.logging.Logger PROJECT_LOGGER = java.util.logging.Logger.getLogger("com.atlassian.swagger");

    public static int optionLength(final String option)
    {
        // The javadoc tool calls this for each option to learn how many words it takes, the option
        // name included.
        return DocletOptions.optionLength(option);
    }

    public static boolean validOptions(final String[][] options, final DocErrorReporter reporter)
    {
        // Errors in the options are reported through the reporter.
        return DocletOptions.validOptions(options, reporter);
    }

    /**
     * Fails when -out is missing; any fault in the sources or options ends the run with its
     * exception.
     */
    public static boolean start(final RootDoc rootDoc)
    {
        // The timer is started first, so the time logged at the end covers the whole run.
        TimerKit.recordStart();
        DocletContext.initialize(rootDoc);
        final DocletOptions options = DocletOptions.parse(rootDoc.options(), rootDoc);
        if (options.getOutputFile() == null)
        {
            // Returning false tells javadoc that the run failed.
            return false;
        }
        logDebug(options.isLogDebug());

        final OpenAPI openAPI = new SwaggerTemplateReader().readTemplate(options.getSwaggerTemplateFile());
        // The template may omit components. The parsers add models to components.schemas, so the
        // object must exist before the classes are parsed.
        if (openAPI.getComponents() == null)
        {
            openAPI.components(new Components());
        }
        new SwaggerParser(options, new ParseContext(openAPI)).parse(Arrays.asList(rootDoc.classes()));
        // Parts of the extra spec are merged into what was parsed from the classes.
        SchemaUtil.merge(openAPI, new OpenApiSpecParser().parse(options.getAdditionalSwaggerSpecFile()));
        // This runs after parsing so that the prefix is added to every path once, matching
        // resolvePluginRestPath, which always returns an empty path.
        AtlassianPluginUtil.prefixPaths(openAPI, options.getPluginDescriptor());
        SchemaUtil.resetReadOnlyForComponentSchemas(openAPI);
        if (options.isConvertHtmlToMarkdown())
        {
            SchemaUtil.convertBeanDescriptionsToMarkdown(openAPI);
        }
        new NarrativeDocProducer(options).addNarrativeDocs(openAPI);
        // Sorting is the last change before writing, so the written order comes from the sorter
        // rather than from the order of parsing.
        new SwaggerSorter().sort(openAPI);

        final File written = new SwaggerSerialisation(options).writeSwagger(openAPI);
        LoggerFactory.getLogger(SwaggerDoclet.class).info(String.format("Wrote %s in %s", written, TimerKit.smartTimeSinceStart()));
        return true;
    }

    /**
     * With -logDebug the project's debug messages are printed too.
     */
    private static void logDebug(final boolean debug)
    {
        // Handlers from an earlier run are removed first, so repeated runs in one JVM do not stack
        // console handlers.
        Arrays.stream(PROJECT_LOGGER.getHandlers()).forEach(PROJECT_LOGGER::removeHandler);
        // A null level makes the logger inherit its parent's level when debugging is off.
        PROJECT_LOGGER.setLevel(debug ? Level.FINE : null);
        // With debugging on, the parent handlers are disabled, so each message is printed only
        // once, by the FINE console handler added below.
        PROJECT_LOGGER.setUseParentHandlers(!debug);
        if (debug)
        {
            final ConsoleHandler handler = new ConsoleHandler();
            handler.setLevel(Level.FINE);
            PROJECT_LOGGER.addHandler(handler);
        }
    }
}
