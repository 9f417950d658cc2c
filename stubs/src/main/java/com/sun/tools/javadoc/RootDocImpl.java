// Part of the stand-in for the javadoc tool (see Main): the root of one run.
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.RootDoc;

final class RootDocImpl implements RootDoc {

    private final String[][] options;
    private final DocEnv env;
    private final DocErrorReporter reporter;

    RootDocImpl(String[][] options, DocEnv env, DocErrorReporter reporter) {
        this.options = options;
        this.env = env;
        this.reporter = reporter;
    }

    @Override
    public String[][] options() {
        return options;
    }

    @Override
    public ClassDoc[] classes() {
        return env.classes();
    }

    @Override
    public void printError(String msg) {
        reporter.printError(msg);
    }
}
