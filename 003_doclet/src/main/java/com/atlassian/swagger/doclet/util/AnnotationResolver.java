/*
 * Maps annotation types to functions that pull a string out of an annotation. resolve returns the
 * first non-empty string, trying the types in the order they were added rather than the order the
 * annotations appear in.
 */
package com.atlassian.swagger.doclet.util;

import com.google.common.base.Strings;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Resolves the first annotation found when registered in order.
 */
public class AnnotationResolver {
    /**
     * Insertion-ordered, so registration order sets priority; adding a type again replaces its
     * function but keeps its first position.
     */
    private Map<Class<?>, Function<?, ?>> finders = new LinkedHashMap<>();

    public <A extends Annotation> void add(Class<A> klass, Function<A, String> function) {
        finders.put(klass, function);
    }

    public String resolve(Annotation[] annotations) {
        if (annotations == null) {
            return null;
        }

        for (final Class<?> annotationClass : finders.keySet()) {
            for (Annotation annotation : annotations) {
                if (annotationClass == annotation.annotationType()) {
                    final String resolved = resolve(annotation);
                    if (resolved != null) {
                        return resolved;
                    }
                }
            }
        }

        return null;
    }

    private <A extends Annotation> String resolve(A annotation) {
        final Function<A, String> function = (Function<A, String>) finders.get(annotation.annotationType());
        if (function != null) {
            final String s = function.apply(annotation);
            // An empty string becomes null, so the loop in resolve moves on to the next match.
            return Strings.emptyToNull(s);
        }
        return null;
    }
}
