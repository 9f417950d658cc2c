// Part of the stand-in for the javadoc tool (see Main): a class or member, a view of its javac element.
package com.sun.tools.javadoc;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MemberDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.source.util.TreePath;

import javax.lang.model.element.Element;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;

/**
 * Answers the name, static modifier, annotations and enclosing class or package straight from the
 * wrapped javac Element, with DocEnv turning the related elements into doc objects; Field adds
 * nothing to it.
 */
class ProgramElementDocImpl extends DocImpl implements ProgramElementDoc {

    final Element element;

    ProgramElementDocImpl(DocEnv env, Element element) {
        super(env);
        this.element = element;
    }

    @Override
    TreePath path() {
        return env.trees.getPath(element);
    }

    @Override
    public String name() {
        return element.getSimpleName().toString();
    }

    @Override
    public ClassDoc containingClass() {
        Element enclosing = element.getEnclosingElement();
        return enclosing instanceof TypeElement ? env.classDoc((TypeElement) enclosing) : null;
    }

    @Override
    public PackageDoc containingPackage() {
        return env.packageDoc(env.elements.getPackageOf(element));
    }

    @Override
    public String qualifiedName() {
        return containingClass().qualifiedName() + "." + name();
    }

    @Override
    public AnnotationDesc[] annotations() {
        return AnnotationDescImpl.of(env, element.getAnnotationMirrors());
    }

    @Override
    public boolean isStatic() {
        return element.getModifiers().contains(Modifier.STATIC);
    }

    @Override
    public String toString() {
        return qualifiedName();
    }

    /**
     * A field or an enum constant.
     */
    static final class Field extends ProgramElementDocImpl implements MemberDoc {

        Field(DocEnv env, Element field) {
            super(env, field);
        }
    }
}
