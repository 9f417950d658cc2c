// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

/**
 * A block tag of a comment, or a piece of its text: an inline tag, or plain text named "Text".
 */
public interface Tag {

    /**
     * The name with its "@", e.g. "@param" or "@response.representation.200.doc".
     */
    String name();

    String text();

    /**
     * The text split into plain "Text" pieces and inline tags.
     */
    Tag[] inlineTags();
}
