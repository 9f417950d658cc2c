// Part of the stand-in for the javadoc tool (see Main): an annotation and its explicit element values.
package com.sun.tools.javadoc;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.AnnotationTypeElementDoc;
import com.sun.javadoc.AnnotationValue;

import java.util.List;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;

final class AnnotationDescImpl implements AnnotationDesc {

    private final DocEnv env;
    private final AnnotationMirror mirror;

    private AnnotationDescImpl(DocEnv env, AnnotationMirror mirror) {
        this.env = env;
        this.mirror = mirror;
    }

    static AnnotationDesc[] of(DocEnv env, List<? extends AnnotationMirror> mirrors) {
        return mirrors.stream().map(mirror -> new AnnotationDescImpl(env, mirror)).toArray(AnnotationDesc[]::new);
    }

    @Override
    public AnnotationTypeDoc annotationType() {
        return (AnnotationTypeDoc) env.classDoc((TypeElement) mirror.getAnnotationType().asElement());
    }

    @Override
    public ElementValuePair[] elementValues() {
        return mirror.getElementValues().entrySet().stream()
                .map(entry -> new ElementValuePair() {
                    @Override
                    public AnnotationTypeElementDoc element() {
                        return (AnnotationTypeElementDoc) env.methodDoc(entry.getKey());
                    }

                    @Override
                    public AnnotationValue value() {
                        return new Value(entry.getValue());
                    }
                })
                .toArray(ElementValuePair[]::new);
    }

    @Override
    public String toString() {
        return mirror.toString();
    }

    private final class Value implements AnnotationValue {

        private final javax.lang.model.element.AnnotationValue value;

        Value(javax.lang.model.element.AnnotationValue value) {
            this.value = value;
        }

        @Override
        public Object value() {
            Object v = value.getValue();
            if (v instanceof TypeMirror) {
                return env.type((TypeMirror) v);
            }
            if (v instanceof VariableElement) {
                return env.memberDoc((VariableElement) v);
            }
            if (v instanceof AnnotationMirror) {
                return new AnnotationDescImpl(env, (AnnotationMirror) v);
            }
            if (v instanceof List) {
                return ((List<?>) v).stream()
                        .map(item -> new Value((javax.lang.model.element.AnnotationValue) item))
                        .toArray(AnnotationValue[]::new);
            }
            return v;
        }

        @Override
        public String toString() {
            return value.toString();
        }
    }
}
