// Part of the stand-in for the javadoc tool (see Main): a type other than a plain class type.
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ParameterizedType;
import com.sun.javadoc.Type;

import javax.lang.model.element.TypeElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;

/**
 * A class type with type arguments, an array (named by its component type, as in the javadoc
 * tool), a primitive, void or a type variable.
 */
final class TypeImpl implements ParameterizedType {

    private final DocEnv env;
    private final TypeMirror mirror;

    TypeImpl(DocEnv env, TypeMirror mirror) {
        this.env = env;
        this.mirror = mirror;
    }

    private Type named() {
        if (mirror.getKind() == TypeKind.ARRAY) {
            return env.type(((ArrayType) mirror).getComponentType());
        }
        return mirror.getKind() == TypeKind.DECLARED ? env.classDoc((TypeElement) ((DeclaredType) mirror).asElement()) : null;
    }

    @Override
    public String typeName() {
        return named() != null ? named().typeName() : mirror.toString();
    }

    @Override
    public String qualifiedTypeName() {
        return named() != null ? named().qualifiedTypeName() : mirror.toString();
    }

    @Override
    public String dimension() {
        return mirror.getKind() == TypeKind.ARRAY ? "[]" + named().dimension() : "";
    }

    @Override
    public ClassDoc asClassDoc() {
        return named() != null ? named().asClassDoc() : null;
    }

    @Override
    public ParameterizedType asParameterizedType() {
        return mirror.getKind() == TypeKind.DECLARED ? this : null;
    }

    @Override
    public Type[] typeArguments() {
        return ((DeclaredType) mirror).getTypeArguments().stream().map(env::type).toArray(Type[]::new);
    }

    @Override
    public String toString() {
        return mirror.toString();
    }
}
