// Part of the stand-in for the javadoc tool (see Main): a doc and its comment.
package com.sun.tools.javadoc;

import com.sun.javadoc.Doc;
import com.sun.javadoc.Tag;
import com.sun.source.util.TreePath;

abstract class DocImpl implements Doc {

    final DocEnv env;
    private Comment comment;

    DocImpl(DocEnv env) {
        this.env = env;
    }

    /**
     * Where the comment stands in the source; null when there is no source.
     */
    abstract TreePath path();

    final Comment comment() {
        if (comment == null) {
            comment = new Comment(env, path());
        }
        return comment;
    }

    @Override
    public String commentText() {
        return comment().text;
    }

    @Override
    public Tag[] tags() {
        return comment().tags.clone();
    }

    @Override
    public String toString() {
        return name();
    }
}
