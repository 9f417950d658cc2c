package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.util.MediaTypeConstants;
import com.sun.javadoc.MethodDoc;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;

import java.util.Collections;
import java.util.List;

/**
 * Turns the body or form parameter of a resource method into the operation's request body, under
 * each media type of its @Consumes.
 */
public final class RequestBodyProcessor {

    private RequestBodyProcessor() {
    }

    /**
     * The body keeps the parameter's description, required flag, example and extensions, such as
     * x-atlassian-json-schema. Without @Consumes it is JSON.
     */
    public static void processBodyParam(final Parameter bodyParam, final Operation operation, final MethodDoc methodDoc, final Components components) {
        final RequestBody requestBody = new RequestBody()
                .description(bodyParam.getDescription())
                .required(bodyParam.getRequired())
                .content(content(bodyParam.getSchema(), bodyParam.getExample(), consumes(methodDoc, MediaTypeConstants.DEFAULT_JSON_BODY_TYPE)));
        requestBody.setExtensions(bodyParam.getExtensions());
        operation.setRequestBody(requestBody);
    }

    /**
     * A single form parameter becomes the one property of an object schema, under its name, and
     * gives the body its description; merged form parameters already form an object. Without
     * @Consumes the form is URL-encoded.
     */
    public static void processFormParam(final Parameter formParam, final Operation operation, final MethodDoc methodDoc, final Components components) {
        Schema schema = formParam.getSchema();
        if (formParam.getName() != null) {
            schema = new ObjectSchema().addProperties(formParam.getName(), formParam.getSchema());
        }
        operation.setRequestBody(new RequestBody()
                .description(formParam.getDescription())
                .content(content(schema, null, consumes(methodDoc, MediaTypeConstants.URLENCODED_FORM_TYPE))));
    }

    private static List<String> consumes(final MethodDoc methodDoc, final String otherwise) {
        final List<String> consumes = ParserHelper.getConsumes(methodDoc, DocletOptions.options());
        return consumes.isEmpty() ? Collections.singletonList(otherwise) : consumes;
    }

    private static Content content(final Schema schema, final Object example, final List<String> mediaTypes) {
        final Content content = new Content();
        mediaTypes.forEach(mediaType -> content.addMediaType(mediaType, new MediaType().schema(schema).example(example)));
        return content;
    }
}
