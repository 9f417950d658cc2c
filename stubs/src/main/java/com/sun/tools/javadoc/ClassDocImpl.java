// Part of the stand-in for the javadoc tool (see Main): a class or interface, also the type it declares.
package com.sun.tools.javadoc;

import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParameterizedType;

import java.util.Set;

import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;

/**
 * Unlike the javadoc tool, whose methods() follows the access options of the run such as -private,
 * this stub always lists only the public and protected methods that the class declares.
 */
class ClassDocImpl extends ProgramElementDocImpl implements ClassDoc {

    private final TypeElement type;

    ClassDocImpl(DocEnv env, TypeElement type) {
        super(env, type);
        this.type = type;
    }

    @Override
    public String name() {
        String packageName = env.elements.getPackageOf(type).getQualifiedName().toString();
        return packageName.isEmpty() ? qualifiedName() : qualifiedName().substring(packageName.length() + 1);
    }

    @Override
    public String qualifiedName() {
        return type.getQualifiedName().toString();
    }

    @Override
    public MethodDoc[] methods() {
        return ElementFilter.methodsIn(type.getEnclosedElements()).stream()
                .filter(method -> {
                    Set<Modifier> modifiers = method.getModifiers();
                    return modifiers.contains(Modifier.PUBLIC) || modifiers.contains(Modifier.PROTECTED);
                })
                .map(env::methodDoc)
                .toArray(MethodDoc[]::new);
    }

    @Override
    public String typeName() {
        return name();
    }

    @Override
    public String qualifiedTypeName() {
        return qualifiedName();
    }

    @Override
    public ClassDoc asClassDoc() {
        return this;
    }

    @Override
    public String dimension() {
        return "";
    }

    @Override
    public ParameterizedType asParameterizedType() {
        return null;
    }

    static final class AnnotationType extends ClassDocImpl implements AnnotationTypeDoc {

        AnnotationType(DocEnv env, TypeElement type) {
            super(env, type);
        }
    }
}
