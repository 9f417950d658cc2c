// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

/**
 * An annotation as written on a program element or parameter.
 */
public interface AnnotationDesc {

    AnnotationTypeDoc annotationType();

    /**
     * The elements given explicitly; defaults are left out.
     */
    ElementValuePair[] elementValues();

    interface ElementValuePair {

        AnnotationTypeElementDoc element();

        AnnotationValue value();
    }
}
