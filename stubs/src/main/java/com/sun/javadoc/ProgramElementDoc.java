// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

/**
 * A class or a member of one.
 */
public interface ProgramElementDoc extends Doc {

    /**
     * The class that declares this element; null for a top-level class.
     */
    ClassDoc containingClass();

    PackageDoc containingPackage();

    String qualifiedName();

    AnnotationDesc[] annotations();

    boolean isStatic();
}
