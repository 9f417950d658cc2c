package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.HttpStatusCode;
import com.atlassian.swagger.doclet.parser.model.MethodSchemaInfo;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.atlassian.swagger.doclet.parser.model.SchemaDefinition;
import com.atlassian.swagger.doclet.util.MediaTypeConstants;
import com.atlassian.swagger.doclet.util.ReflectionKit;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.javadoc.MethodDoc;

import io.atlassian.fugue.Option;
import io.swagger.v3.core.converter.AnnotatedType;
import io.swagger.v3.core.converter.ModelConverter;
import io.swagger.v3.core.converter.ModelConverters;
import io.swagger.v3.core.converter.ResolvedSchema;
import io.swagger.v3.core.util.Json;
import io.swagger.v3.core.util.ReflectionUtils;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Produces;

/**
 * Swagger schemas of the responses that SchemaParserAtlassian finds, resolved by swagger-core's
 * ModelConverters with the project's converters in the chain. Referenced models go to
 * components.schemas.
 */
public class SchemaParserSwagger {

    /**
     * The options whose converters are in the chain now. Each run parses new options, and so gets
     * new converters, a fresh bean name guard among them.
     */
    private static DocletOptions convertersOptions;
    private static List<ModelConverter> converters = Collections.emptyList();

    private final DocletOptions options;
    private final SchemaParserAtlassian schemaParserAtlassian;

    public SchemaParserSwagger(final DocletOptions options) {
        this.options = options;
        this.schemaParserAtlassian = new SchemaParserAtlassian(options);
        useConvertersOf(options);
    }

    /**
     * Puts the project's converters for these options into swagger-core's shared chain, in place of
     * those of an earlier run. Each converter is added in front, so the guard runs first and
     * swagger-core's own ModelResolver last.
     */
    static synchronized void useConvertersOf(final DocletOptions options) {
        if (options == convertersOptions) {
            return;
        }
        final ModelConverters modelConverters = ModelConverters.getInstance();
        converters.forEach(modelConverters::removeConverter);
        final ObjectMapper mapper = Json.mapper();
        converters = Arrays.asList(
                new Jackson1AndSwaggerMessConverter(mapper, options),
                new AdditionalPropertiesConverter(mapper),
                new SchemaPropertyDescriptionConverter(mapper, options),
                new ConflictingBeanNamesGuard(options.getDuplicateNamesWhitelist()));
        converters.forEach(modelConverters::addConverter);
        convertersOptions = options;
    }

    /**
     * Empty when the method cannot be loaded by reflection. Without -enableSchemaGeneration the
     * definitions carry no Atlassian JSON schema.
     */
    public MethodSchemaInfo parseResponses(final ParseContext parseCtx, final MethodDoc methodDoc) {
        final Option<Method> methodOpt = ReflectionKit.loadMethod(methodDoc);
        MethodSchemaInfo info = MethodSchemaInfo.info(methodDoc.name());
        if (methodOpt.isEmpty()) {
            return info;
        }
        final Method method = methodOpt.get();
        final List<String> mediaTypes = produces(method);
        final MethodSchemaInfo atlassianInfo = schemaParserAtlassian.parseResponses(methodDoc, method);
        for (final Map.Entry<HttpStatusCode, SchemaDefinition> entry : atlassianInfo.getResponseSchemas().entrySet()) {
            SchemaDefinition definition = entry.getValue();
            if (!options.isEnableSchemaGeneration()) {
                definition = new SchemaDefinition(definition.getHttpStatusCode(), definition.getReturnType(), null);
            }
            info = info.withSchemaDef(entry.getKey(), definition.withContent(content(parseCtx, definition.getReturnType(), mediaTypes)));
        }
        return info;
    }

    /**
     * The schema of the type under each media type; null for Void, which sends no content, and
     * for a type without a schema, as a left-out deprecated model class.
     */
    private Content content(final ParseContext parseCtx, final Type type, final List<String> mediaTypes) {
        if (Void.class.equals(type)) {
            return null;
        }
        final ResolvedSchema resolved = ModelConverters.getInstance().resolveAsResolvedSchema(new AnnotatedType(type).resolveAsRef(true));
        resolved.referencedSchemas.forEach(parseCtx.openAPI().getComponents()::addSchemas);
        if (resolved.schema == null) {
            return null;
        }
        final Content content = new Content();
        mediaTypes.forEach(mediaType -> content.addMediaType(mediaType, new MediaType().schema(resolved.schema)));
        return content;
    }

    /**
     * The method's @Produces, else its class's, else JSON.
     */
    private static List<String> produces(final Method method) {
        Produces produces = ReflectionUtils.getAnnotation(method, Produces.class);
        if (produces == null) {
            produces = ReflectionUtils.getAnnotation(method.getDeclaringClass(), Produces.class);
        }
        return produces != null ? Arrays.asList(produces.value()) : Collections.singletonList(MediaTypeConstants.DEFAULT_JSON_BODY_TYPE);
    }
}
