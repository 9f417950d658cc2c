package com.atlassian.swagger.doclet.parser.model;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.MethodDoc;

import java.util.Arrays;

/**
 * The HTTP methods of JAX-RS resource methods; names match OpenAPI's PathItem.HttpMethod.
 */
public enum HttpMethod
{
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH;

    private static final String JAX_RS_HTTP_METHOD = "javax.ws.rs.HttpMethod";

    /**
     * The method named by the annotation that carries JAX-RS's @HttpMethod, such as @GET; null for
     * a method without one, such as a sub-resource locator, or for a method unknown here.
     */
    public static HttpMethod fromMethod(final MethodDoc methodDoc)
    {
        for (final AnnotationDesc annotation : methodDoc.annotations())
        {
            for (final AnnotationDesc meta : annotation.annotationType().annotations())
            {
                if (JAX_RS_HTTP_METHOD.equals(meta.annotationType().qualifiedName()))
                {
                    for (final AnnotationDesc.ElementValuePair pair : meta.elementValues())
                    {
                        final String name = pair.value().value().toString();
                        return Arrays.stream(values()).filter(method -> method.name().equals(name)).findFirst().orElse(null);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only these methods take a request body.
     */
    public boolean canHaveBody()
    {
        return this == POST || this == PUT || this == PATCH;
    }
}
