/*
 * Builds the OpenAPI responses for one resource method by merging schema-derived response
 * definitions with javadoc response tags keyed by status code. For a non-void return type, schema
 * responses are added first. Tags for exact codes then lay their examples and descriptions over
 * those responses. Category tags such as "2xx" then fill any gaps in every matching code, and a
 * default description is added where one is still missing. For a void return type, only tag-based
 * responses are built. The @Produces annotation on the method, or else on its class, decides which
 * media types receive the examples.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.AtlassianVendorExtensions;
import com.atlassian.swagger.doclet.parser.model.HttpStatusCode;
import com.atlassian.swagger.doclet.parser.model.MethodSchemaInfo;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.atlassian.swagger.doclet.parser.model.SchemaDefinition;
import com.atlassian.swagger.doclet.util.MediaTypeConstants;
import com.atlassian.swagger.doclet.util.ReflectionKit;
import com.google.common.collect.ImmutableMap;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;

import io.atlassian.fugue.Option;
import io.swagger.v3.core.util.ReflectionUtils;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.Produces;

import org.apache.commons.lang3.StringUtils;

public class ResponseParser {

    /**
     * Matches one digit followed by a literal "xx", and matches() requires the whole key to fit,
     * so "4xx" is a category key while "404" or "4xx-extra" are not.
     */
    private static final Pattern PATTERN_RESPONSE_NXX_FORM = Pattern.compile("\\dxx");

    private final SchemaParserSwagger schemaParserSwagger;
    private final SchemaParserAtlassian schemaParserAtlassian;
    private final DocletOptions options;

    public ResponseParser(final DocletOptions options) {
        this.options = options;
        schemaParserSwagger = new SchemaParserSwagger(options);
        schemaParserAtlassian = new SchemaParserAtlassian(options);
    }

    public ApiResponses parse(final ParseContext parseCtx, final MethodDoc methodDoc) {
        ApiResponses responses = new ApiResponses();
        
        final Type returnType = methodDoc.returnType();
        // Reflection is used here only to read @Produces; when the method cannot be loaded both
        // annotations stay null and examples go under the default JSON media type.
        final Option<Method> methodOpt = ReflectionKit.loadMethod(methodDoc);

        Produces methodProduces = null;
        Produces classProduces = null;
        if (methodOpt.isDefined()) {
            final Method method = methodOpt.get();
            methodProduces = ReflectionUtils.getAnnotation(method, Produces.class);
            classProduces = ReflectionUtils.getAnnotation(method.getDeclaringClass(), Produces.class);
        }

        // Both the primitive void and java.lang.Void count as void, via their canonical names.
        if (!isVoidReturnType(returnType)) {
            final MethodSchemaInfo methodSchemaInfo = schemaParserSwagger.parseResponses(parseCtx, methodDoc);

                
            // Each schema definition becomes a response under its status code string, carrying the
            // definition's content and, when enabled, the Atlassian JSON schema extension.
            for ( final Map.Entry<HttpStatusCode, SchemaDefinition> entry : methodSchemaInfo.getResponseSchemas().entrySet()) {
                final SchemaDefinition schemaDefinition = entry.getValue();
                
                final String httpStatusCode = entry.getKey().value();
                ApiResponse apiResponse = new ApiResponse();
                
                setResponseSchemaValues(apiResponse, schemaDefinition);
                responses.addApiResponse(httpStatusCode, apiResponse);
            }
        
            final Map<String, List<Tag>> responseTagsByStatusCode = JavadocParser.getResponseRepresentationTagsKeyedByHttpStatus(methodDoc);
            for (Map.Entry<String, List<Tag>> entry : responseTagsByStatusCode.entrySet()) {
                final String httpStatusCode = entry.getKey();
                // Category keys are skipped here because they do not name a single response;
                // fixupResponseClassifications applies them later to every concrete code that
                // starts with the same digit.
                if (PATTERN_RESPONSE_NXX_FORM.matcher(httpStatusCode).matches()) {
                    continue;
                }
                // Reusing the schema-derived response lets the tag's example and description
                // override values on it (overrideExisting is true), rather than replacing its
                // schema content.
                ApiResponse apiResponse = responses.get(httpStatusCode);
                if (apiResponse == null) {
                    apiResponse = new ApiResponse();
                }
                setResponseTagValues(apiResponse, entry.getValue(), methodProduces, classProduces, true);
                responses.addApiResponse(httpStatusCode, apiResponse);
            }

            // Runs after both loops so that responses created only from tags also receive category
            // values and a default description.
            for (Map.Entry<String, ApiResponse> entry : responses.entrySet()) {
                HttpStatusCode httpStatusCode = HttpStatusCode.forCode(entry.getKey());
                final ApiResponse response = entry.getValue();
                fixupResponseClassifications(httpStatusCode, response, responseTagsByStatusCode, methodProduces, classProduces);
            }
        } else {
            // In the void branch, codes whose tag list is empty are skipped, and every remaining
            // key, category keys included, is added as its own response with no category expansion
            // or default description.
            final Map<String, List<Tag>> responseTagsByStatusCode = JavadocParser.getResponseRepresentationTagsKeyedByHttpStatus(methodDoc);
                for ( String code : responseTagsByStatusCode.keySet()) {
                    List<Tag> tags = responseTagsByStatusCode.get(code);
                    if (!tags.isEmpty()) {
                        ApiResponse apiResponse = new ApiResponse();
                        setResponseTagValues(apiResponse, tags, methodProduces, classProduces, true);
                        responses.addApiResponse(code, apiResponse);
                    }
                }
        }

        return responses;
    }

    /**
     * Category tags are applied with overrideExisting false, so they only fill an empty
     * description or a media type without an example. For example, the key "2xx" gives the
     * category "2", and "201".startsWith("2") lets those tags reach the 201 response.
     */
    private void fixupResponseClassifications(HttpStatusCode httpStatusCode, ApiResponse response, Map<String, List<Tag>> responseTagsByStatusCode, Produces methodProduces, Produces classProduces) {
        for (Map.Entry<String, List<Tag>> entry : responseTagsByStatusCode.entrySet()) {
            final String tagCode = entry.getKey();
            final Matcher matcher = PATTERN_RESPONSE_NXX_FORM.matcher(tagCode);
            if (matcher.matches()) {
                final String httpCategory = tagCode.substring(0, 1);
                if (httpStatusCode.value().startsWith(httpCategory)) {
                    setResponseTagValues(response, entry.getValue(), methodProduces, classProduces, false);
                }
            }
        }
        
        /* Fall back to a default description; a 204 states that no additional content follows */
        if (StringUtils.isEmpty(response.getDescription())) {
            // Any other code gets the status code's toString followed by " response".
            if (HttpStatusCode.forCode(204).equals(httpStatusCode)) {
                response.setDescription("The request completed successfully. No additional content will be sent in the response.");
            } else {
                response.setDescription(httpStatusCode.toString() + " response");
            }
        }
    }
    
    /* In OpenAPI3 the example is set on the MediaType not the Content */
    private void setMediaTypeToContent(final Content content, final String mediaTypeName, final String jsonExample, final boolean overrideExistingExample) {
        // The media type entry is created on first use and kept in the content, so later tags for
        // the same type update the same entry.
        MediaType mediaType = content.get(mediaTypeName);
        if (mediaType == null) {
            mediaType = new MediaType();
            content.addMediaType(mediaTypeName, mediaType);
        }
        
        // With overrideExisting false an earlier example is kept, which is how an exact-code
        // example wins over a category example.
        if ((mediaType.getExample() == null) || overrideExistingExample) {
            mediaType.example(jsonExample);
        }
    }

    private void setResponseTagValues(ApiResponse response, List<Tag> tags, Produces methodProduces, Produces classProduces, boolean overrideExisting) {
        for (Tag tag : tags) {
            if (ParserHelper.isUsableExample(tag, options)) {
                final String jsonExample = schemaParserAtlassian.parseSerializedJsonExample(tag, getExpands());
                if (options.isJsonExampleValues()) {
                    if (response.getContent() == null) {
                        response.setContent(new Content());
                    }
                    if (methodProduces != null) {
                        for (final String value : methodProduces.value()) {
                            setMediaTypeToContent(response.getContent(), value, jsonExample, overrideExisting);
                        }
                    } else if (classProduces != null) {
                        for (final String value : classProduces.value()) {
                            setMediaTypeToContent(response.getContent(), value, jsonExample, overrideExisting);
                        }
                    } else {
                        setMediaTypeToContent(response.getContent(), MediaTypeConstants.DEFAULT_JSON_BODY_TYPE, jsonExample, overrideExisting);
                    }
                }
            } else if (tag.name().endsWith(".doc")) {
                // The formatted tag text replaces the description only when none is set yet or
                // when overriding is allowed.
                if (StringUtils.isEmpty(response.getDescription()) || overrideExisting) {
                    final String description = ParserHelper.formatDescription(tag.text(), options);
                    response.setDescription(description);
                }
            }
        }
    }
    
    /**
     * Content from the schema definition, when present, replaces the response's content. The
     * Atlassian JSON schema is set as a fresh single-entry extensions map, which replaces any
     * extensions already on the response.
     */
    private void setResponseSchemaValues(ApiResponse response, SchemaDefinition schemaDefinition) {
        schemaDefinition.getContent()
            .forEach(response::setContent);

        if (options.isEnableAtlassianJson()) {
            schemaDefinition.getAtlassianJsonSchema()
                    .forEach(schema -> response.setExtensions(ImmutableMap.of(AtlassianVendorExtensions.X_ATLASSIAN_JSON_SCHEMA, (Object) schema)));
        }
    }
    
    

    private boolean isVoidReturnType(final Type typeName) {
        final String fqcn = typeName.qualifiedTypeName();
        return fqcn.equals(Void.class.getCanonicalName()) || fqcn.equals(void.class.getCanonicalName());
    }

    /**
     * Always empty, so beans reached through linked examples are marshalled with no expands.
     */
    private Collection<String> getExpands() {
        return Collections.emptyList();
    }
}
