/*
 * Replaces version placeholders in the text of a generated OpenAPI model with a concrete API
 * version. The version is the configured value when it is not null; otherwise it is read from the
 * first path key that matches the /api/<version>/ pattern, and with neither source nothing is
 * changed. Replacement covers the descriptions of operations, parameters, responses, schemas,
 * schema properties and security schemes, as well as response examples. The chosen version is
 * stored in a field that the helper lambdas read, so it must be set before they run.
 */
package com.atlassian.swagger.doclet.parser;

import com.google.common.collect.ImmutableMap;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.security.SecurityScheme;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class RestApiVersionInjector {

    /**
     * Keys are used as regular expressions by replaceAll, and values are format templates that
     * receive the version with dots turned into dashes. For example, "3.beta" gives "-3-beta-" and
     * "/rest/api/3-beta/".
     */
    public static final Map<String, String> API_VERSION_REPLACEMENTS = ImmutableMap.of("-<ver>-", "-%s-",
            "/rest/api/~ver~/", "/rest/api/%s/"
    );

    /*
     * Matches the version segment of a REST path, e.g. /api/2/ or /api/3.beta/
     */
    private static final String API_URL_PATTERN = "(/api/)(\\d+(\\.beta)?)(/.*)";

    /**
     * The helper methods call apiVersion.get() directly, which is valid only inside the ifPresent
     * block; the value is replaced on each injectApiVersion call.
     */
    private Optional<String> apiVersion = Optional.empty();

    public void injectApiVersion(final OpenAPI swagger, final String configuredApiVersion) {

        if (configuredApiVersion != null) {
            apiVersion = Optional.of(configuredApiVersion);
        } else {
            apiVersion = Optional.ofNullable(getApiVersionFromPaths(swagger.getPaths()));
        }

        apiVersion.ifPresent((version) -> {
            BiFunction<String, String, String> replacer = getVersionReplaceFunc();
            injectApiVersionToPaths(swagger.getPaths(), replacer);
            injectApiVersionToDefinitions(swagger.getComponents().getSchemas(), replacer);
            injectApiVersionToSecurityDefinitions(swagger.getComponents().getSecuritySchemes(), replacer);
        });
    }

    /**
     * Returns the version of the first matching path in the map's iteration order, or null when no
     * path matches. For example, "/rest/api/2/issue" yields "2".
     */
    private String getApiVersionFromPaths(final Paths paths) {
        for (final String endpoint : paths.keySet()) {
            Optional<String> versionOpt = getApiVersion(endpoint);
            if (versionOpt.isPresent()) {
                return versionOpt.get();
                // Assuming all endpoints have the same version
            }
        }
        return null;
    }

    private void injectApiVersionToPaths(final Paths paths, final BiFunction<String, String, String> replacer) {
        // Every read operation of every path is visited; response examples are rewritten only when
        // the response has content and the example is not null.
        paths.forEach((endpoint, path) -> path.readOperations().forEach((operation) -> {
            operation.setDescription(replacer.apply(operation.getDescription(), apiVersion.get()));
            operation.getParameters().forEach((param) -> {
                param.setDescription(replacer.apply(param.getDescription(), apiVersion.get()));
            });
            operation.getResponses().forEach((name, response) -> {
                response.setDescription(replacer.apply(response.getDescription(), apiVersion.get()));
                if (response.getContent() != null) {
                    response.getContent().forEach((mediaTypeName, mediaType) -> {
                        if (mediaType.getExample() != null) {
                            // The example is passed through toString(), so a non-string example is
                            // stored back as its string form after replacement.
                            mediaType.setExample(replacer.apply(mediaType.getExample().toString(), apiVersion.get()));
                        }
                    });
                }
            });
        }));
    }

    @SuppressWarnings("unchecked")
    private void injectApiVersionToDefinitions(final Map<String, Schema> schemas, final BiFunction<String, String, String> replacer) {
        if (schemas != null) {
            schemas.forEach((name, schema) -> {
                schema.setDescription(replacer.apply(schema.getDescription(), apiVersion.get()));
                Map<String, Schema> properties = schema.getProperties();
                if (properties != null) {
                    properties.forEach((propName, prop) -> {
                        prop.setDescription(replacer.apply(prop.getDescription(), apiVersion.get()));
                    });
                }
            });
        }
    }

    private void injectApiVersionToSecurityDefinitions(final Map<String, SecurityScheme> securityDefs, final BiFunction<String, String, String> replacer) {
        if (securityDefs != null) {
            securityDefs.forEach((name, securityDef) -> {
                securityDef.setDescription(replacer.apply(securityDef.getDescription(), apiVersion.get()));
            });
        }
    }

    /**
     * The input is returned unchanged when either it or the version is null or empty, so fields
     * with no description stay as they were.
     */
    private BiFunction<String, String, String> getVersionReplaceFunc() {
        return (input, version) -> {
            if (StringUtils.isNoneEmpty(input, version)) {
                Map<String, String> replaceMap = new HashMap<String, String>();
                API_VERSION_REPLACEMENTS.forEach((pattern, template) -> {
                    replaceMap.put(pattern, String.format(template, version.replace(".", "-")));
                });
                input = replaceStrings(input, replaceMap);
            }
            return input;
        };
    }
    
    @SuppressWarnings("unchecked")
    private String replaceStrings(final String targetString, final Map<String, String> replaceValues) {
    // Each map entry becomes a replaceAll step, and the steps are composed with andThen starting
    // from identity, so every placeholder pattern is applied in turn to the result of the previous
    // one.
    return replaceValues.entrySet()
        .stream()
        // mapping each entry to a function
        .map(entry -> ((Function<String, String>) s -> s.replaceAll(entry.getKey(), entry.getValue())))
        // applying each function to the target string one after another
        .reduce(Function.<String> identity(), Function<String, String>::andThen)
        // applying the reduced function to the target string
        .apply(targetString);
    }

    /**
     * find() allows the match to start anywhere in the path, but the trailing (/.*) group needs a
     * slash after the version. For example, "/rest/api/3.beta/x" gives group 2 = "3.beta", while
     * "/rest/api/3" gives no version.
     */
    private Optional<String> getApiVersion(final String endpoint) {
        Matcher matcher = Pattern.compile(API_URL_PATTERN).matcher(endpoint);
        if (matcher.find()) {
            return Optional.of(matcher.group(2));
        }
        return Optional.empty();
    }
}
