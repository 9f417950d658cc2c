// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

/**
 * A type as written in a declaration.
 */
public interface Type {

    /**
     * The name without package and type arguments, e.g. "Map" or "Outer.Inner" or "int".
     */
    String typeName();

    /**
     * The name with package and without type arguments, e.g. "java.util.Map".
     */
    String qualifiedTypeName();

    /**
     * "[]" for each dimension of an array type, e.g. "[][]" for "int[][]"; empty for any other type.
     */
    String dimension();

    /**
     * The class or interface of this type; null for a primitive or a type variable.
     */
    ClassDoc asClassDoc();

    /**
     * This type when it has type arguments, else null.
     */
    ParameterizedType asParameterizedType();
}
