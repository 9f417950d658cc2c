// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

public interface AnnotationValue {

    /**
     * A String or boxed primitive, a Type for a class literal, a MemberDoc for an enum constant,
     * an AnnotationDesc, or AnnotationValue[] for an array.
     */
    Object value();
}
