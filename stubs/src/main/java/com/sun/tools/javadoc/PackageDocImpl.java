// Part of the stand-in for the javadoc tool (see Main): a package, commented in its package-info.java.
package com.sun.tools.javadoc;

import com.sun.javadoc.PackageDoc;
import com.sun.source.util.TreePath;

import javax.lang.model.element.PackageElement;

final class PackageDocImpl extends DocImpl implements PackageDoc {

    private final PackageElement pkg;

    PackageDocImpl(DocEnv env, PackageElement pkg) {
        super(env);
        this.pkg = pkg;
    }

    @Override
    TreePath path() {
        return env.packageComment(name());
    }

    @Override
    public String name() {
        return pkg.getQualifiedName().toString();
    }
}
