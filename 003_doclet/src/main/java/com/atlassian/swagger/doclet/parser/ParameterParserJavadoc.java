/*
 * Builds the parameters and request body of an operation and enriches them with text from the
 * method's Javadoc. parse first gets the basic parameters from ParameterParserSwagger. It then
 * matches each swagger parameter to a Java parameter, by the value of a JAX-RS or multipart
 * annotation or else by the plain name, and copies the @param comment across as its description.
 * The form parameter also gets FORM style. The request body gets a real name, a description, an
 * example taken from request.representation tags and, when schema generation is on, an Atlassian
 * JSON schema extension. The SchemaParserAtlassian and ParameterParserSwagger instances belong to
 * this parser and are reused across calls.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.plugins.rest.common.multipart.MultipartFormParam;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.AtlassianVendorExtensions;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.atlassian.swagger.doclet.parser.model.SchemaDefinition;
import com.atlassian.swagger.doclet.util.ReflectionKit;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Tag;

import io.atlassian.fugue.Option;
import io.swagger.v3.jaxrs2.ResolvedParameter;
import io.swagger.v3.oas.models.Components;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.ws.rs.CookieParam;
import javax.ws.rs.FormParam;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import org.apache.commons.lang3.StringUtils;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ParameterParserJavadoc {
    /**
     * This one parser instance is static, so every ParameterParserJavadoc shares it.
     */
    private static final JSONParser JSON_PARSER = new JSONParser();

    /**
     * Names treated as placeholders that maybeUpdateName may replace with the Java parameter name.
     */
    private static final ArrayList<String> DEFAULT_NAMES = Lists.newArrayList("body");
    private static final Pattern PATTERN_REQUEST_REPRESENTATION = Pattern.compile(".+?request\\.representation\\..*");

    private final DocletOptions options;
    private final SchemaParserAtlassian schemaParserAtlassian;
    private final ParameterParserSwagger parameterParserSwagger;

    private Components components;

    public ParameterParserJavadoc(final DocletOptions docletOptions) {
        this.options = docletOptions;
        this.schemaParserAtlassian = new SchemaParserAtlassian(options);
        this.parameterParserSwagger = new ParameterParserSwagger();
    }

    private static String commentForParameter(ExecutableMemberDoc method, Parameter parameter) {
        for (ParamTag tag : method.paramTags()) {
            if (tag.parameterName().equals(parameter.name())) {
                return tag.parameterComment();
            }
        }
        return "";
    }

    /**
     * Renames only when the current name is a placeholder such as "body" and the Java name is not
     * blank.
     */
    private static void maybeUpdateName(final io.swagger.v3.oas.models.parameters.Parameter swaggerParameter,
                                        final Parameter parameter) {
        if (DEFAULT_NAMES.contains(swaggerParameter.getName())) {
            final String name = StringUtils.stripToNull(parameter.name());
            if (name != null)
                swaggerParameter.setName(name);
        }
    }

    private static Stream<Tag> streamRequestRepresentationTags(final MethodDoc methodDoc) {
        return Arrays.stream(methodDoc.tags())
                .filter(tag -> PATTERN_REQUEST_REPRESENTATION.matcher(tag.name()).matches());
    }

    /**
     * Enriches the objects returned by ParameterParserSwagger in place and returns that same
     * ResolvedParameter.
     */
    public ResolvedParameter parse(
            final ParseContext parseCtx,
            final MethodDoc methodDoc) {
        components = parseCtx.openAPI().getComponents();

        final ResolvedParameter resolvedParameter = parameterParserSwagger.parse(parseCtx, methodDoc, options);
        resolvedParameter.parameters = resolvedParameter.parameters.stream().map(enrichParameters(methodDoc))
                .collect(Collectors.toList());

        if (null != resolvedParameter.formParameter) {
            enrichFormParameters(resolvedParameter.formParameter, methodDoc);
        }
        if (null != resolvedParameter.requestBody) {
            enrichPayloadParameter(resolvedParameter.requestBody, methodDoc);

        }

        return resolvedParameter;
    }

    /**
     * The returned function changes the parameter it is given and returns it unchanged otherwise,
     * so a parameter with no matching Java parameter keeps its old description.
     */
    private Function<io.swagger.v3.oas.models.parameters.Parameter, io.swagger.v3.oas.models.parameters.Parameter> enrichParameters(MethodDoc methodDoc) {
        return swaggerParameter -> {
            Option<Parameter> jParam = findJParameter(methodDoc, swaggerParameter.getName());
            jParam.forEach(param -> setDescription(swaggerParameter, methodDoc, param));
            return swaggerParameter;
        };
    }

    private void enrichFormParameters(io.swagger.v3.oas.models.parameters.Parameter swaggerParameter, MethodDoc methodDoc) {
        // Form parameters always get FORM style, even when no Java parameter matches.
        swaggerParameter.setStyle(io.swagger.v3.oas.models.parameters.Parameter.StyleEnum.FORM);

        Option<Parameter> jParam = findJParameter(methodDoc, swaggerParameter.getName());
        jParam.forEach(param -> setDescription(swaggerParameter, methodDoc, param));
    }

    /**
     * Every unannotated Java parameter is applied in turn to the one body parameter, so when there
     * are several, the name and description from the later ones win.
     */
    private void enrichPayloadParameter(io.swagger.v3.oas.models.parameters.Parameter swaggerParameter, MethodDoc methodDoc) {
        final List<Parameter> parameterCandidates = streamPayloadParameterCandidates(methodDoc).collect(Collectors.toList());

        if (!parameterCandidates.isEmpty()) {
            parameterCandidates.stream()
                    .map(Optional::of)
                    .forEach(enrichBodyParameter(swaggerParameter, methodDoc));
        } else {
            // With no candidate there is nothing to rename or describe, but the example and schema
            // steps still run.
            enrichBodyParameter(swaggerParameter, methodDoc).accept(Optional.empty());
        }
        // The body is marked required in both cases, whatever the candidates were.
        swaggerParameter.setRequired(true);
    }

    private Consumer<Optional<Parameter>> enrichBodyParameter(io.swagger.v3.oas.models.parameters.Parameter swaggerParameter,
                                                              MethodDoc methodDoc) {
        return maybeParameter ->
        {
            maybeParameter.ifPresent(parameter -> maybeUpdateName(swaggerParameter, parameter));
            maybeParameter.ifPresent(parameter -> setDescription(swaggerParameter, methodDoc, parameter));

            // Collects every usable request.representation example, and each one goes through the
            // JSON example parser first.
            final List<String> jsonExamples = streamRequestRepresentationTags(methodDoc)
                    .filter(tag -> ParserHelper.isUsableExample(tag, options))
                    .map(tag -> schemaParserAtlassian.parseSerializedJsonExample(tag, Collections.emptyList()))
                    .collect(Collectors.toList());

            // Only the first example is used, and it becomes null when it is not valid JSON.
            Object jsonExample = jsonExamples.size() > 0 ? toPojo(jsonExamples.get(0)) : null;

            if (options.isEnableSchemaGeneration()) {
                maybeParameter.ifPresent(parameter -> {
                    final Option<Method> methodOpt = ReflectionKit.loadMethod(methodDoc);
                    final Option<Class<?>> parameterClassOpt = ReflectionKit.loadClass(parameter.type().qualifiedTypeName());

                    // If either the method or the parameter class cannot be loaded by reflection,
                    // the schema extension is skipped without notice.
                    if (methodOpt.isDefined() && parameterClassOpt.isDefined()) {
                        final SchemaDefinition schemaDefinition = schemaParserAtlassian
                                .parseRequest(methodOpt.get(), parameterClassOpt.get());

                        if (options.isEnableAtlassianJson()) {
                            // getOrNull means the extension is still added, with a null value,
                            // when no Atlassian schema was produced.
                            swaggerParameter.addExtension(AtlassianVendorExtensions.X_ATLASSIAN_JSON_SCHEMA, schemaDefinition.getAtlassianJsonSchema().getOrNull());
                        }
                    }
                });

                if (jsonExample != null) {
                    swaggerParameter.setExample(jsonExample);
                }
            } else {
                swaggerParameter.setSchema(swaggerParameter.getSchema().example(jsonExample));
            }
        };
    }

    /**
     * Returns a JSON-simple object, such as a map or a list, or null when the text does not parse.
     */
    @Nullable
    private Object toPojo(String json) {
        try {
            return JSON_PARSER.parse(json);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds the same renaming and description step as for a body parameter, without the example
     * or schema handling.
     */
    private Consumer<Parameter> enrichFileParameter(io.swagger.v3.oas.models.parameters.Parameter swaggerParameter,
                                                    MethodDoc methodDoc) {
        return parameter ->
        {
            maybeUpdateName(swaggerParameter, parameter);
            setDescription(swaggerParameter, methodDoc, parameter);
        };
    }

    /**
     * Returns the first Java parameter that matches in declaration order, or none when nothing
     * matches.
     */
    private Option<Parameter> findJParameter(MethodDoc methodDoc, String swaggerParameterName) {
        return Option.option(Arrays.stream(methodDoc.parameters())
                .filter(p -> swaggerToJavadocMatch(swaggerParameterName, p))
                .findFirst().orElse(null)
        );
    }

    private boolean swaggerToJavadocMatch(String swaggerParameterName, Parameter jParameter) {
        AnnotationParser parser = new AnnotationParser(jParameter, options);
        return ImmutableList.of(
                QueryParam.class,
                PathParam.class,
                HeaderParam.class,
                CookieParam.class,
                FormParam.class,
                MultipartFormParam.class)
                .stream()
                .anyMatch(annotation -> annotationMatches(swaggerParameterName, parser, annotation))
                || jParameter.name().equals(swaggerParameterName);
    }

    /**
     * Only the annotation's value element is compared, and a missing value counts as no match.
     */
    private boolean annotationMatches(String swaggerParameterName, AnnotationParser parser, Class<?> paramClass) {
        Option<String> annoValue = Option.none();
        if (parser.isAnnotatedBy(paramClass.getName())) {
            annoValue = Option.option(parser.getAnnotationValue(paramClass.getName(), "value"));
        }
        return annoValue.filter(pName -> pName.equals(swaggerParameterName)).isDefined();
    }

    /**
     * Candidates are the parameters that have no JAX-RS annotation, which are the ones that can
     * carry the request entity.
     */
    private Stream<Parameter> streamPayloadParameterCandidates(final MethodDoc methodDoc) {
        return Arrays.asList(methodDoc.parameters()).stream()
                .filter(p -> !ParserHelper.hasJaxRsAnnotation(p, options));
    }

    private void setDescription(io.swagger.v3.oas.models.parameters.Parameter swaggerParameter,
                                MethodDoc methodDoc,
                                Parameter parameter) {
        // Blank or missing comments are turned into null, so they leave any existing description
        // unchanged.
        String description = StringUtils.stripToNull(options.replaceVars(
                commentForParameter(methodDoc, parameter)));
        if (description != null) {
            description = ParserHelper.formatDescription(description, options);
            swaggerParameter.setDescription(description);
        }
    }
}
