// Part of the stand-in for the javadoc tool (see Main): makes the doc views of javac's elements and types.
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.Type;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.DocTrees;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.Elements;

/**
 * One view per element, so the same element always gives the same doc.
 */
final class DocEnv {

    final DocTrees trees;
    final Elements elements;
    private final List<ClassDoc> classes = new ArrayList<>();
    private final Map<String, TreePath> packageComments = new HashMap<>();
    private final Map<Element, Object> docs = new HashMap<>();

    DocEnv(JavacTask task, Iterable<? extends CompilationUnitTree> units) {
        this.trees = DocTrees.instance(task);
        this.elements = task.getElements();
        for (CompilationUnitTree unit : units) {
            // Package comments come only from the package-info.java files among the given sources;
            // the javadoc tool also read a package.html file in the package folder.
            if (unit.getPackage() != null && unit.getSourceFile().getName().endsWith("package-info.java")) {
                packageComments.put(unit.getPackageName().toString(), TreePath.getPath(unit, unit.getPackage()));
            }
            for (Tree declaration : unit.getTypeDecls()) {
                Element element = trees.getElement(TreePath.getPath(unit, declaration));
                if (element instanceof TypeElement) {
                    addClass((TypeElement) element);
                }
            }
        }
    }

    private void addClass(TypeElement type) {
        if (type.getModifiers().contains(Modifier.PUBLIC) || type.getModifiers().contains(Modifier.PROTECTED)) {
            classes.add(classDoc(type));
            ElementFilter.typesIn(type.getEnclosedElements()).forEach(this::addClass);
        }
    }

    ClassDoc[] classes() {
        return classes.toArray(new ClassDoc[0]);
    }

    TreePath packageComment(String packageName) {
        return packageComments.get(packageName);
    }

    ClassDocImpl classDoc(TypeElement type) {
        return (ClassDocImpl) docs.computeIfAbsent(type, t -> type.getKind() == ElementKind.ANNOTATION_TYPE
                ? new ClassDocImpl.AnnotationType(this, type) : new ClassDocImpl(this, type));
    }

    MethodDoc methodDoc(ExecutableElement method) {
        return (MethodDoc) docs.computeIfAbsent(method, m -> m.getEnclosingElement().getKind() == ElementKind.ANNOTATION_TYPE
                ? new MethodDocImpl.AnnotationTypeElement(this, method) : new MethodDocImpl(this, method));
    }

    /**
     * A field, enum constant or method.
     */
    ProgramElementDocImpl memberDoc(Element member) {
        if (member instanceof ExecutableElement) {
            return (ProgramElementDocImpl) methodDoc((ExecutableElement) member);
        }
        return (ProgramElementDocImpl) docs.computeIfAbsent(member, m -> new ProgramElementDocImpl.Field(this, member));
    }

    PackageDoc packageDoc(PackageElement pkg) {
        return (PackageDoc) docs.computeIfAbsent(pkg, p -> new PackageDocImpl(this, pkg));
    }

    /**
     * A class type without type arguments is its ClassDoc, as in the javadoc tool.
     */
    Type type(TypeMirror mirror) {
        if (mirror.getKind() == TypeKind.DECLARED && ((DeclaredType) mirror).getTypeArguments().isEmpty()) {
            return classDoc((TypeElement) ((DeclaredType) mirror).asElement());
        }
        return new TypeImpl(this, mirror);
    }
}
