/*
 * Static holder for the javadoc RootDoc; initialize must run before getRootDoc, which otherwise
 * throws IllegalStateException.
 */
package com.atlassian.swagger.doclet.util;

import com.sun.javadoc.RootDoc;

public class DocletContext {
    private static RootDoc rootDoc;

    public static RootDoc getRootDoc() {
        if (rootDoc == null) {
            throw new IllegalStateException("The context has not been initialized");
        }
        return rootDoc;
    }

    public static void initialize(RootDoc rootDoc) {
        DocletContext.rootDoc = rootDoc;
    }
}
