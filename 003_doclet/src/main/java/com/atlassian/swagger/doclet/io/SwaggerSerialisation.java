/*
 * Writes an OpenAPI model to the output file named in the doclet options, as JSON or YAML
 * depending on the file's extension. writeSwagger resolves the canonical path, picks a mapper from
 * the extension, creates the parent directories, then pretty-prints the model into the file and
 * returns that canonical file. Any IOException along the way is rethrown unchecked, so a failed
 * write stops the caller instead of leaving a partial result unnoticed.
 */
package com.atlassian.swagger.doclet.io;

import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.PropertyExampleMixIn;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.models.OpenAPI;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwaggerSerialisation
{

    private static final Logger log = LoggerFactory.getLogger(SwaggerSerialisation.class);


    private final DocletOptions options;

    public SwaggerSerialisation(final DocletOptions options)
    {
        this.options = options;
    }

    public File writeSwagger(OpenAPI swaggerModel)
    {
        final File outputFile = canonical(options.getOutputFile());
        // The mapper is chosen before any directory is created, so a bad extension fails with
        // IllegalArgumentException without touching the file system.
        final ObjectMapper mapper = getObjectMapper(outputFile);

        mkDir(outputFile);

        // FileWriter truncates an existing file, so each run replaces the previous spec rather
        // than appending to it.
        try (final PrintWriter out = new PrintWriter(new FileWriter(outputFile)))
        {
            DefaultPrettyPrinter pp = new DefaultPrettyPrinter();
            ObjectWriter writer = mapper.writer(pp);
            writer.writeValue(out, swaggerModel);

        }
        catch (IOException e)
        {
            log.error(String.format("Unable to write swagger spec to %s", outputFile));
            throw new RuntimeException(e);
        }

        return outputFile;
    }

    /**
     * The test is exact and case-sensitive: "api.json" gets the JSON mapper and "api.yaml" the
     * YAML one, while "api.yml" or "api.JSON" throw IllegalArgumentException.
     */
    private ObjectMapper getObjectMapper(File swaggerFile)
    {
        String fileName = swaggerFile.getName();
        if (fileName.endsWith(".yaml")) {
            return getYamlMapper();
        }
        else if (fileName.endsWith(".json")) {
            return getJsonMapper();
        }
        else throw new IllegalArgumentException(fileName + " is not a valid filename. Use a .json or .yaml extension. Please.");
    }

    /**
     * Empty arrays and null properties are left out of the JSON output; the mix-in on Schema is
     * registered only when example values are enabled in the options.
     */
    private ObjectMapper getJsonMapper()
    {

        final ObjectMapper mapper = ObjectMapperFactory.createJson();

        mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        if (options.isJsonExampleValues())
        {
            mapper.addMixInAnnotations(Schema.class, PropertyExampleMixIn.class);
        }

        return mapper;
    }

    /**
     * Unlike the JSON mapper, no inclusion settings or mix-ins are applied here, so YAML output
     * keeps whatever the factory configured.
     */
    private ObjectMapper getYamlMapper()
    {
        return ObjectMapperFactory.createYaml();
    }

    private void mkDir(final File swaggerFile)
    {
        Path dir = swaggerFile.getParentFile().toPath();

        try
        {
            Files.createDirectories(dir);
        }
        catch (IOException e)
        {
            log.error(String.format("Unable to write swagger spec to %s", swaggerFile), e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Canonicalising resolves relative segments such as "../" against the working directory, so
     * the file returned by writeSwagger and its parent are absolute paths.
     */
    private File canonical(File outputFile)
    {
        try
        {
            outputFile = outputFile.getCanonicalFile();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        return outputFile;
    }
}
