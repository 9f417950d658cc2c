package com.atlassian.swagger.doclet.javadoc;

import com.sun.javadoc.ClassDoc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class docs of one run, each once by qualified name, in the order given.
 */
public class ClassDocCache
{
    private final Map<String, ClassDoc> classDocs = new LinkedHashMap<>();

    public ClassDocCache(final List<ClassDoc> classDocs)
    {
        classDocs.forEach(classDoc -> this.classDocs.putIfAbsent(classDoc.qualifiedName(), classDoc));
    }

    public List<ClassDoc> getClassDocs()
    {
        return new ArrayList<>(classDocs.values());
    }
}
