// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

/**
 * A documented program element or package, with its comment.
 */
public interface Doc {

    /**
     * The unqualified name; for a nested class its outer classes too, e.g. "Outer.Inner".
     */
    String name();

    /**
     * The main description of the comment, without its block tags; "" without a comment.
     */
    String commentText();

    /**
     * The block tags of the comment, in source order.
     */
    Tag[] tags();
}
