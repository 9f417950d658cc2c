/*
 * Resolves the parameters, request body and form parameter of a resource method by loading the
 * method through reflection and handing each Java parameter to the swagger-jaxrs2 extension chain.
 * Each parameter's result is sorted into the shared ResolvedParameter. Ordinary parameters are
 * appended with any API-change extensions and the deprecated flag, a body goes to requestBody, and
 * form parts are gathered and merged at the end. The extensions write referenced models into the
 * spec's components, so the components object must be present when this runs.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.plugins.rest.common.multipart.MultipartFormParam;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.JavaObjectHandler;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.atlassian.swagger.doclet.util.ReflectionKit;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.sun.javadoc.MethodDoc;

import io.atlassian.fugue.Option;
import io.swagger.v3.core.util.ReflectionUtils;
import io.swagger.v3.jaxrs2.ResolvedParameter;
import io.swagger.v3.jaxrs2.ext.OpenAPIExtension;
import io.swagger.v3.jaxrs2.ext.OpenAPIExtensions;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.Consumes;

/**
 * The parameters, request body and form parameter of a resource method, as swagger-jaxrs2 reads
 * them from its JAX-RS annotations. Their schemas go through the same converters as the response
 * schemas, and the models they refer to go to components.schemas.
 */
public class ParameterParserSwagger {

    /**
     * Empty when the method cannot be loaded by reflection. Several form parameters are merged into
     * one without a name, whose object schema has a property for each.
     */
    public ResolvedParameter parse(final ParseContext parseCtx, final MethodDoc methodDoc, final DocletOptions options) {
        final ResolvedParameter resolved = new ResolvedParameter();
        final Option<Method> methodOpt = ReflectionKit.loadMethod(methodDoc);
        if (methodOpt.isEmpty()) {
            // The result is returned empty, with no parameters, body or form parameter.
            return resolved;
        }
        // The converters are set before any schema is resolved, so parameter schemas match the
        // response schemas.
        SchemaParserSwagger.useConvertersOf(options);
        final Method method = methodOpt.get();
        // The class-level and method-level @Consumes are passed to the extensions, which use the
        // media types to choose between a body and form data.
        final Consumes classConsumes = ReflectionUtils.getAnnotation(method.getDeclaringClass(), Consumes.class);
        final Consumes methodConsumes = ReflectionUtils.getAnnotation(method, Consumes.class);
        // Generic types are used so that a type such as List<Pet> keeps its element type.
        final Type[] types = method.getGenericParameterTypes();
        final Annotation[][] annotations = method.getParameterAnnotations();
        final List<Parameter> formParameters = new ArrayList<>();

        for (int i = 0; i < types.length; i++) {
            final List<Annotation> parameterAnnotations = Arrays.asList(annotations[i]);
            final boolean deprecated = parameterAnnotations.stream().anyMatch(annotation -> annotation instanceof Deprecated);
            // A parameter annotated @Deprecated is left out entirely when -excludeDeprecatedParams
            // is set; otherwise it is kept and flagged below.
            if (deprecated && options.isExcludeDeprecatedParams()) {
                continue;
            }
            // The type is resolved with the declaring class as its context.
            final Type type = TypeFactory.defaultInstance().constructType(types[i], method.getDeclaringClass());
            final Iterator<OpenAPIExtension> chain = OpenAPIExtensions.chain();
            // The first extension is given the rest of the chain so that it can pass the parameter
            // on. The fresh HashSet means that no types are skipped.
            final ResolvedParameter parameter = chain.next().extractParameters(parameterAnnotations, type, new HashSet<>(),
                    parseCtx.openAPI().getComponents(), classConsumes, methodConsumes, true, null, chain);

            final Optional<Map<String, Object>> changes = ApiChangeAnnotationHelper.getApiChanges(parameterAnnotations);
            for (final Parameter p : parameter.parameters) {
                // The same API-change extensions are copied onto every parameter that this Java
                // parameter produced.
                changes.ifPresent(extensions -> extensions.forEach(p::addExtension));
                if (deprecated) {
                    p.setDeprecated(true);
                }
                resolved.parameters.add(p);
            }
            // swagger-jaxrs2 takes a multipart part for the body; it is a form field under its part name
            final Optional<MultipartFormParam> part = parameterAnnotations.stream()
                    .filter(MultipartFormParam.class::isInstance).map(MultipartFormParam.class::cast).findFirst();
            if (part.isPresent() && parameter.requestBody != null) {
                // A multipart part is renamed to its part name and moved from the body to the form
                // parameters.
                parameter.formParameter = parameter.requestBody.name(part.get().value());
                parameter.requestBody = null;
            }
            if (parameter.requestBody != null) {
                // A body is stored directly, so when several Java parameters each produce one, the
                // last of them is the one kept.
                resolved.requestBody = JavaObjectHandler.changeObjectToAnyForJavaObjectBodyParameter(type, parameter.requestBody);
            } else if (parameter.formParameter != null) {
                formParameters.add(parameter.formParameter);
            }
        }

        if (formParameters.size() == 1) {
            // A single form parameter keeps its own name and schema.
            resolved.formParameter = formParameters.get(0);
        } else if (formParameters.size() > 1) {
            // For example, form parts named file and comment become one unnamed parameter. Its
            // object schema has the properties file and comment, each holding that part's schema.
            final Schema merged = new ObjectSchema();
            formParameters.forEach(form -> merged.addProperties(form.getName(), form.getSchema()));
            resolved.formParameter = new Parameter().schema(merged);
        }
        return resolved;
    }
}
