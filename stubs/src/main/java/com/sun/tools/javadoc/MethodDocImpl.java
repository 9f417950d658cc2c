// Part of the stand-in for the javadoc tool (see Main): a method, or an element of an annotation type.
package com.sun.tools.javadoc;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.AnnotationTypeElementDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

import java.util.Arrays;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;

/**
 * Answers javadoc's queries about a method by reading the wrapped javac ExecutableElement, and
 * turns its parameter types, return type, annotations and overridden method into doc objects
 * through the shared DocEnv; AnnotationTypeElement adds nothing to it.
 */
class MethodDocImpl extends ProgramElementDocImpl implements MethodDoc {

    private final ExecutableElement method;

    MethodDocImpl(DocEnv env, ExecutableElement method) {
        super(env, method);
        this.method = method;
    }

    @Override
    public Parameter[] parameters() {
        return method.getParameters().stream().map(ParameterImpl::new).toArray(Parameter[]::new);
    }

    @Override
    public ParamTag[] paramTags() {
        return Arrays.stream(tags()).filter(tag -> tag instanceof ParamTag).toArray(ParamTag[]::new);
    }

    @Override
    public Type returnType() {
        return env.type(method.getReturnType());
    }

    @Override
    public MethodDoc overriddenMethod() {
        TypeElement owner = (TypeElement) method.getEnclosingElement();
        for (TypeMirror s = owner.getSuperclass(); s.getKind() == TypeKind.DECLARED; ) {
            TypeElement superclass = (TypeElement) ((DeclaredType) s).asElement();
            for (ExecutableElement candidate : ElementFilter.methodsIn(superclass.getEnclosedElements())) {
                if (env.elements.overrides(method, candidate, owner)) {
                    return env.methodDoc(candidate);
                }
            }
            s = superclass.getSuperclass();
        }
        return null;
    }

    private final class ParameterImpl implements Parameter {

        private final VariableElement parameter;

        ParameterImpl(VariableElement parameter) {
            this.parameter = parameter;
        }

        @Override
        public String name() {
            return parameter.getSimpleName().toString();
        }

        @Override
        public Type type() {
            return env.type(parameter.asType());
        }

        @Override
        public AnnotationDesc[] annotations() {
            return AnnotationDescImpl.of(env, parameter.getAnnotationMirrors());
        }

        @Override
        public String toString() {
            return parameter.asType() + " " + name();
        }
    }

    static final class AnnotationTypeElement extends MethodDocImpl implements AnnotationTypeElementDoc {

        AnnotationTypeElement(DocEnv env, ExecutableElement element) {
            super(env, element);
        }
    }
}
