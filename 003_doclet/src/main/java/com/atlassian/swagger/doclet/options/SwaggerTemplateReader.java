/*
 * Loads an optional OpenAPI template. A null or empty path yields a blank OpenAPI model; otherwise
 * the file is checked for existence and readability and then parsed with the swagger v3 parser.
 */
package com.atlassian.swagger.doclet.options;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.OpenAPIV3Parser;

import java.io.File;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwaggerTemplateReader {

    private static final Logger log = LoggerFactory.getLogger(SwaggerTemplateReader.class);

    public OpenAPI readTemplate(String swaggerTemplateFile) {
        OpenAPI swaggerTemplate = new OpenAPI();
        if (!StringUtils.isEmpty(swaggerTemplateFile)) {
            // The parser returns null when it cannot parse the file, so requireNonNull fails here
            // instead of silently falling back to a blank model.
            swaggerTemplate = Objects.requireNonNull(readTemplateImpl(swaggerTemplateFile));
        }
        return swaggerTemplate;
    }

    private OpenAPI readTemplateImpl(String swaggerTemplateFile) {
        String templatePath = getFile(swaggerTemplateFile, "swagger template").getAbsolutePath();
        log.info(String.format("Reading swagger template file :  %s ...", templatePath));
        return new OpenAPIV3Parser().read(templatePath);
    }

    private File getFile(String fileName, String typeOfFile) {
        File f = new File(fileName);
        String path = f.getAbsolutePath();
        // Checking first means a missing or unreadable file fails with a message that names its
        // absolute path.
        if (!f.exists() || !f.canRead()) {
            throw new RuntimeException(String.format("Unable to read %s from %s ", typeOfFile, path));
        }
        return f;
    }
}
