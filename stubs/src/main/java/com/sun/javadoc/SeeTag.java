// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

/**
 * An inline {@code @link} or {@code @linkplain}.
 */
public interface SeeTag extends Tag {

    /**
     * The field or method that the link names; null when it names none.
     */
    MemberDoc referencedMember();
}
