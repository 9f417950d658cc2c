// Stand-in for the doclet API com.sun.javadoc, which left the JDK after version 12: only the members the doclet calls.
package com.sun.javadoc;

/**
 * What one run of the tool documents.
 */
public interface RootDoc extends DocErrorReporter {

    /**
     * The options of the run, each the option name followed by its arguments.
     */
    String[][] options();

    /**
     * The public and protected classes of the given sources, nested ones included.
     */
    ClassDoc[] classes();
}
