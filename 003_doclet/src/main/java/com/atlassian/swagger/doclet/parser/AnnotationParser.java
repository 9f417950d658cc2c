package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.doclet.options.DocletOptions;
import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Looks up annotations and their values on a parameter, or on a program element together with the
 * classes around it, so that a member counts as annotated when its class is, as with @Hidden.
 */
public class AnnotationParser {
    private final List<AnnotationDesc> annotations = new ArrayList<>();

    public AnnotationParser(final ProgramElementDoc element, final DocletOptions options) {
        for (ProgramElementDoc doc = element; doc != null; doc = doc.containingClass()) {
            annotations.addAll(Arrays.asList(doc.annotations()));
        }
    }

    public AnnotationParser(final Parameter parameter, final DocletOptions options) {
        annotations.addAll(Arrays.asList(parameter.annotations()));
    }

    public boolean isAnnotatedBy(final String annotationType) {
        return annotation(annotationType).isPresent();
    }

    /**
     * True when the annotation gives the element explicitly and its value reads as the given text,
     * e.g. hidden = true for ("hidden", "true").
     */
    public boolean hasAnnotationWithKeyValue(final Class<? extends Annotation> annotationType, final String key, final String value) {
        return value.equals(getAnnotationValue(annotationType.getName(), key));
    }

    /**
     * The explicit value of the element of the first such annotation as text; null when absent.
     */
    public String getAnnotationValue(final String annotationType, final String key) {
        return annotation(annotationType)
                .flatMap(annotation -> Arrays.stream(annotation.elementValues())
                        .filter(pair -> key.equals(pair.element().name()))
                        .map(pair -> Objects.toString(pair.value().value()))
                        .findFirst())
                .orElse(null);
    }

    private Optional<AnnotationDesc> annotation(final String annotationType) {
        return annotations.stream()
                .filter(annotation -> annotationType.equals(annotation.annotationType().qualifiedName()))
                .findFirst();
    }
}
