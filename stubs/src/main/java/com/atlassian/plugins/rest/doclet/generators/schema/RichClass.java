// Stand-in for the Atlassian REST doclet's class of the same name, which no public registry serves.
package com.atlassian.plugins.rest.doclet.generators.schema;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A class with the type arguments that a class literal loses, e.g. List with Integer.
 */
public final class RichClass {

    private final Class<?> actualClass;
    private final List<RichClass> genericTypes;

    private RichClass(Class<?> actualClass, List<RichClass> genericTypes) {
        this.actualClass = actualClass;
        this.genericTypes = genericTypes;
    }

    public static RichClass of(Class<?> actualClass, Class<?>... genericTypes) {
        return new RichClass(actualClass, Arrays.stream(genericTypes).map(RichClass::of).collect(Collectors.toList()));
    }

    public Class<?> getActualClass() {
        return actualClass;
    }

    public List<RichClass> getGenericTypes() {
        return genericTypes;
    }

    public boolean hasGenericType() {
        return !genericTypes.isEmpty();
    }
}
