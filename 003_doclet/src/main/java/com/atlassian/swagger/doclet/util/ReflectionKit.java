/*
 * Turns javadoc model elements and type names into runtime reflection objects. Class names are
 * normalized and then loaded through up to three class loaders in turn. loadMethod loads a
 * method's parameter types the same way and matches them against the methods declared on its
 * class, and loadClassFieldValue reads a static field. Each lookup returns an Option and logs a
 * failure instead of throwing.
 */
package com.atlassian.swagger.doclet.util;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

import io.atlassian.fugue.Option;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReflectionKit {


    private static final Logger log = LoggerFactory.getLogger(ReflectionKit.class);

    @Nonnull
    public static Option<Class<?>> loadClass(String fqClassName) {

        // Primitive names are swapped for wrapper classes because Class.forName cannot load "int"
        // and similar names; for example, "int" becomes "java.lang.Integer".
        fqClassName = twizzleClassName(fqClassName);

        // Loaders are tried in order: the thread's context loader, the loader of the javadoc API,
        // and then the loader built from the javadoc classpath; the first hit wins.
        Option<Class<?>> loadedClass = loadClassWith(fqClassName, Thread.currentThread().getContextClassLoader());
        if (loadedClass.isEmpty()) {
            loadedClass = loadClassWith(fqClassName, MethodDoc.class.getClassLoader());
        }
        if (loadedClass.isEmpty()) {
            loadedClass = loadClassWith(fqClassName, ReflectionKitClassLoader.loader());
        }
        if (loadedClass.isEmpty()) {
            log.error(String.format("Unable to load class %s", fqClassName));
        }
        return loadedClass;
    }

    private static Option<Class<?>> loadClassWith(String fqClassName, ClassLoader classLoader) {

        try {
            // initialize is false, so loading alone does not run static initializers.
            return Option.some(Class.forName(fqClassName, false, classLoader));
        } catch (ClassNotFoundException e) {
            return Option.none();
        }
    }

    private static String twizzleClassName(String fqClassName) {
        // Maps primitive and lower-case type names to their full java.lang class names.
        switch (fqClassName) {
            case "boolean":
                fqClassName = "java.lang.Boolean";
                break;
            case "long":
                fqClassName = "java.lang.Long";
                break;
            case "int":
                fqClassName = "java.lang.Integer";
                break;
            case "float":
                fqClassName = "java.lang.Float";
                break;
            case "double":
                fqClassName = "java.lang.Double";
                break;
            case "short":
                fqClassName = "java.lang.Short";
                break;
            case "char":
                fqClassName = "java.lang.Character";
                break;
            case "byte":
                fqClassName = "java.lang.Byte";
                break;
            case "string":
                fqClassName = "java.lang.String";
                break;
        }
        return fqClassName;
    }

    /**
     * Reads a static field's value, private ones included because access checks are switched off.
     * A missing class or field, an instance field (get(null) throws), or a null value all give
     * none.
     */
    @Nonnull
    public static Option<Object> loadClassFieldValue(String fqClassName, String fieldName) {
        Option<Class<?>> clazz = loadClass(fqClassName);
        if (clazz.isDefined()) {
            try {
                Field declaredField = clazz.map(c -> loadField(c, fieldName)).get();
                declaredField.setAccessible(true);
                return Option.option(declaredField.get(null));
            } catch (Throwable e) {
                log.error(String.format("Unable to load class %s and field %s", fqClassName, fieldName), e);
            }
        }
        return Option.none();
    }


    /**
     * Both the class and every parameter type must load; otherwise none is returned and logged
     * here as well as by the loading helpers.
     */
    public static Option<Method> loadMethod(MethodDoc methodDoc) {

        ClassDoc classDoc = methodDoc.containingClass();

        Option<Method> method = Option.none();

        Option<Class<?>[]> parameters = loadParameterClasses(methodDoc);

        Option<Class<?>> clz = loadClass(classDoc.qualifiedName());
        if (clz.isDefined() && parameters.isDefined()) {
            method = matchMethod(methodDoc.name(), clz.get(), parameters.get());
        }
        if (method.isEmpty()) {
            log.error(String.format("Unable to load methodDoc %s", methodDoc.qualifiedName()));
        }
        return method;
    }

    /**
     * Searches only the methods declared on the class itself, not inherited ones, and requires the
     * name, the parameter count and each parameter's canonical name to match.
     */
    private static Option<Method> matchMethod(String methodName, Class<?> clazz, Class<?>[] parameterClasses) {
        Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.getName().equals(methodName)) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == parameterClasses.length) {
                    boolean match = true;
                    for (int i = 0; i < parameterTypes.length; i++) {
                        final Class<?> parameterType = parameterTypes[i];
                        // The reflected type goes through the same primitive mapping as the loaded
                        // classes, so a declared int parameter is compared as "java.lang.Integer"
                        // against the wrapper loaded for it. As a result, foo(int) and
                        // foo(Integer) both match, and whichever getDeclaredMethods lists first,
                        // in an order the JDK does not specify, is returned.
                        String fqParameterClassName = twizzleClassName(parameterType.getCanonicalName());
                        String matchingCanonicalName = parameterClasses[i].getCanonicalName();
                        if (!fqParameterClassName.equals(matchingCanonicalName)) {
                            match = false;
                            break;
                        }
                    }
                    if (match) {
                        return Option.some(method);
                    }
                }
            }
        }
        return Option.<Method>none();
    }

    private static Option<Class<?>[]> loadParameterClasses(MethodDoc methodDoc) {
        Parameter[] jp = methodDoc.parameters();
        List<Class<?>> parameters = new ArrayList<>();
        for (Parameter p : jp) {

            // A single parameter that fails to load makes the whole method unresolvable, so none
            // is returned at once rather than a shorter array.
            String classForName = getClassForNameFromType(p.type());
            Option<Class<?>> clz = loadClass(classForName);
            if (clz.isEmpty()) {
                log.error("Could not load Class.forName({}). Returning no parameters for {}.", classForName, methodDoc.name());
                return Option.none();
            }
            parameters.add(clz.get());
        }
        return Option.some(parameters.toArray(new Class<?>[parameters.size()]));
    }

    /**
     * Turns nested-class names into binary form, e.g. type "Outer.Inner" in "com.x.Outer.Inner"
     * becomes "com.x.Outer$Inner". Top-level names are unchanged. An array of a class gets the
     * array's name, e.g. "[Lcom.x.Outer$Inner;" for "Outer.Inner[]".
     */
    private static String getClassForNameFromType(Type type) {
        String fullClassName = type.typeName();
        String fullClassForName = fullClassName.replace(".", "$");
        String classForName = type.qualifiedTypeName().replace(fullClassName, fullClassForName);
        // Each "[" of the dimension is kept, so "[][]" gives "[[Lcom.x.Outer$Inner;".
        return type.dimension().isEmpty() ? classForName : type.dimension().replace("]", "") + "L" + classForName + ";";
    }

    private static Field loadField(Class<?> clz, String fieldName) {
        try {
            return clz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            // The checked exception is wrapped so it can leave the lambda in loadClassFieldValue,
            // whose catch of Throwable turns it into none.
            throw new RuntimeException(e);
        }
    }
}
