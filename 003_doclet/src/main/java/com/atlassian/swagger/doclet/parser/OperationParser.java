/*
 * Builds one OpenAPI Operation from a Javadoc method description and an HTTP method. parse fills
 * in tags, summary, description, operation id, parameters, request body, security, responses,
 * deprecation and vendor extensions, in that order. It hands tag parsing to InfoAndTagParser,
 * parameters to ParameterParserJavadoc, responses to ResponseParser and body or form handling to
 * RequestBodyProcessor. The OpenAPI components in the ParseContext are shared by all of these
 * steps and are created here when missing.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.annotations.ExperimentalApi;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.AtlassianVendorExtensions;
import com.atlassian.swagger.doclet.parser.model.HttpMethod;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.atlassian.swagger.doclet.util.MediaTypeConstants;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.sun.javadoc.MethodDoc;

import io.atlassian.fugue.Option;
import io.swagger.v3.jaxrs2.ResolvedParameter;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.responses.ApiResponses;
import io.swagger.v3.oas.models.security.SecurityRequirement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperationParser
{
    private static final Logger log = LoggerFactory.getLogger(OperationParser.class);

    /**
     * Supplies the tag names, the variable replacement and the switches that control security,
     * deprecation and experimental output.
     */
    private final DocletOptions options;
    private final InfoAndTagParser infoAndTagParser;

    public OperationParser(final DocletOptions docletOptions, final InfoAndTagParser infoAndTagParser)
    {
        this.options = docletOptions;
        this.infoAndTagParser = infoAndTagParser;
    }

    /**
     * Returns the filled Operation, or null when the method is deprecated, directly or by
     * inheritance, and the options exclude deprecated operations, so callers must handle null.
     */
    public Operation parse(
            final ParseContext parseCtx,
            final MethodDoc methodDoc,
            final HttpMethod httpMethod)
    {
        final Operation operation = new Operation();

        // Later steps register schemas in these components and pass them to RequestBodyProcessor,
        // so a non-null Components must exist before parameters or responses are parsed.
        if (parseCtx.openAPI().getComponents() == null)
        {
            parseCtx.openAPI().components(new Components());
        }

        infoAndTagParser.parseOperationTags(operation, methodDoc);

        // The summary comes from the swagger Operation annotation's summary or else from the
        // method name, and a summary tag found below overrides both.
        String summary = generateSummary(methodDoc);

        // defaultString turns a missing comment into an empty string, so replaceVars and the
        // Markdown conversion never receive null.
        String description = StringUtils.defaultString(ParserHelper.getInheritableCommentText(methodDoc, options));
        final String customNotes = ParserHelper.getInheritableTagValue(methodDoc, options.getOperationNotesTags(), options);

        // The notes tag replaces the Javadoc text entirely rather than adding to it.
        if (customNotes != null)
        {
            description = customNotes;
        }

        final String customSummary = ParserHelper.getInheritableTagValue(methodDoc, options.getOperationSummaryTags(), options);

        if (customSummary != null)
        {
            summary = customSummary;
        }

        // Variables are replaced in both texts, but only the description is converted from HTML to
        // Markdown.
        summary = options.replaceVars(summary);
        operation.setSummary(summary);

        description = options.replaceVars(description);
        operation.setDescription(ParserHelper.convertHtmlToMarkdown(description, options));

        // For example, a method com.example.UserResource.getUser under an HTTP method named GET
        // gets the id com.example.UserResource.getUser_get.
        final String operationId = methodDoc.qualifiedName() + "_" + httpMethod.name().toLowerCase();
        operation.setOperationId(operationId);

        List<String> consumes = Option.option(ParserHelper.getConsumes(methodDoc, options)).getOrElse(Collections.<String>emptyList());
        // This only logs a warning, and the consumes list is still used below.
        if (!httpMethod.canHaveBody() && !consumes.isEmpty())
        {
            log.warn("{} can not have a request body, however, 'consumes' is set to {} for {}", httpMethod, consumes, methodDoc);
        }
        // isBodyFile is true when consumes lists multipart form data or URL-encoded form data.
        final ResolvedParameter resolvedParameter = parseParameters(parseCtx, methodDoc, isBodyFile(consumes));
        operation.setParameters(resolvedParameter.parameters);

        // A request body takes precedence, so a form parameter is processed only when there is no
        // body parameter.
        if (resolvedParameter.requestBody != null)
        {
            RequestBodyProcessor.processBodyParam(resolvedParameter.requestBody, operation, methodDoc, parseCtx.openAPI().getComponents());
        }
        else if (resolvedParameter.formParameter != null)
        {
            RequestBodyProcessor.processFormParam(resolvedParameter.formParameter, operation, methodDoc, parseCtx.openAPI().getComponents());
        }

        setOperationSecurity(methodDoc, operation);

        final ApiResponses responses = parseResponses(parseCtx, methodDoc);
        operation.setResponses(responses);

        // Deprecation is checked after everything else has been built, so returning null discards
        // the work done above.
        boolean deprecated = false;
        if (ParserHelper.isInheritableDeprecated(methodDoc, options))
        {
            if (options.isExcludeDeprecatedOperations()) {
                return null;
            }
            deprecated = true;
        }

        operation.setDeprecated(deprecated);

        if (isExperimental(methodDoc))
        {
            operation.addExtension(AtlassianVendorExtensions.X_EXPERIMENTAL, true);
        }

        // Each entry of the API change map is added as its own extension on the operation.
        ApiChangeAnnotationHelper.getApiChanges(methodDoc).ifPresent(ext -> {
            ext.forEach(operation::addExtension);
        });

        return operation;
    }

    /**
     * Produces the order default requirement, then OAuth scope requirements, then an empty
     * requirement; for example, a default of "basic", one scope requirement and anonymous access
     * give [basic, scopes, {}].
     */
    private void setOperationSecurity(final MethodDoc methodDoc, final Operation operation)
    {
        if (!options.isExcludeOAuthScopes())
        {
            // If there are any @OAuthScope declarations, set  "security": [ { "oauth2": <scopes> } ] in the Operation
            List<SecurityRequirement> scopesForScheme = ParserHelper.getOAuthScopes(methodDoc);
            if (!scopesForScheme.isEmpty())
            {
                operation.setSecurity(scopesForScheme);
            }
        }

        // Any scope requirements already set are kept after the default one, and a null security
        // list is treated as empty.
        if (!Strings.isNullOrEmpty(options.getDefaultSecurity()))
        {
            // Add the default security requirements as the first requirement
            operation.setSecurity(ImmutableList.<SecurityRequirement> builder()
                    .add(new SecurityRequirement().addList(options.getDefaultSecurity()))
                    .addAll(operation.getSecurity() != null ? operation.getSecurity() : Collections.<SecurityRequirement> emptyList())
                    .build());
        }

        // The empty requirement is added only when at least one other requirement exists, so
        // anonymous methods without security get nothing.
        if (ParserHelper.isAnonymouslyAccessible(methodDoc) && operation.getSecurity() != null && !operation.getSecurity().isEmpty())
        {
            // If this endpoint is anonymously accessible AND there are other security options, add an empty
            // Security Requirement to denote that the endpoint is optionally authenticated.
            operation.setSecurity(ImmutableList.<SecurityRequirement> builder()
                    .addAll(operation.getSecurity())
                    .add(new SecurityRequirement())
                    .build());
        }
    }

    private static String generateSummary(final MethodDoc methodDoc)
    {
        return summaryFromAnnotation(methodDoc).orElseGet(() -> summaryFromMethodName(methodDoc));
    }

    /**
     * Matches the annotation by its qualified name and returns the first element called summary;
     * the result is empty when there is no such annotation or no summary element.
     */
    private static Optional<String> summaryFromAnnotation(final MethodDoc methodDoc)
    {
        return Stream.of(methodDoc.annotations())
                .filter(annotation -> io.swagger.v3.oas.annotations.Operation.class.getName().equals(annotation.annotationType().qualifiedName()))
                .findFirst()
                .flatMap(a -> Stream.of(a.elementValues())
                        .filter(elementValuePair -> "summary".equals(elementValuePair.element().name()))
                        .map(elementValuePair -> elementValuePair.value().value().toString())
                        .findFirst());
    }

    /**
     * Splits on case changes, lowercases each part and capitalizes the joined result; for example,
     * getUserById becomes "Get user by id".
     */
    private static String summaryFromMethodName(final MethodDoc methodDoc)
    {
        return StringUtils.capitalize(
                Arrays.stream(StringUtils.splitByCharacterTypeCamelCase(methodDoc.name()))
                        .map(StringUtils::lowerCase)
                        .collect(Collectors.joining(" "))
        );
    }

    private ResolvedParameter parseParameters(
            final ParseContext parseCtx,
            final MethodDoc methodDoc,
            boolean isFile)
    {
        return new ParameterParserJavadoc(options).parse(parseCtx, methodDoc);
    }

    private ApiResponses parseResponses(
            final ParseContext parseCtx,
            final MethodDoc methodDoc)
    {
        return new ResponseParser(options).parse(parseCtx, methodDoc);
    }

    private boolean isExperimental(final MethodDoc methodDoc)
    {
        // The ExperimentalApi annotation is looked up by its canonical name.
        return ParserHelper.hasAnnotation(methodDoc, ImmutableList.of(ExperimentalApi.class.getCanonicalName()), options);
    }

    private static boolean isBodyFile(final List<String> value)
    {
        return value.contains(MediaTypeConstants.MULTIPART_FORMDATA_TYPE) || value.contains(MediaTypeConstants.URLENCODED_FORM_TYPE);
    }
}
