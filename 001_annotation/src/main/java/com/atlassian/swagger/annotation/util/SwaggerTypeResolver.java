/*
 * Turns a Class into a reflection Type: a Guava TypeToken subclass is instantiated to read the
 * generic type it captures, so SwaggerType.MapOfAnything yields Map<String, Object>; any other
 * class is returned unchanged.
 */
package com.atlassian.swagger.annotation.util;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

public final class SwaggerTypeResolver {

    private SwaggerTypeResolver() {
        // Empty constructor.
    }

    public static Type toType(Class<?> type) {
        if (isTypeToken(type)) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                // Lets non-public token subclasses be created too; any failure surfaces as
                // IllegalArgumentException.
                constructor.setAccessible(true);
                return ((TypeToken) constructor.newInstance()).getType();
            } catch (Exception ex) {
                throw new IllegalArgumentException("Could not instantiate class " + type.getName() + ". A zero-argument constructor is required.");
            }
        }
        return type;
    }

    /**
     * Test if type given is a TypeToken from Google Guava.
     */
    private static boolean isTypeToken(Class<?> type) {
        try {
            // Without Guava this throws, and the class is then treated as a plain type.
            return TypeToken.class.isAssignableFrom(type);
        } catch (NoClassDefFoundError noClassDefFound) {
            // thrown when Guava is not available on the classpath
            if (shouldWarnAboutGuavaNotBeingAvailable(type)) {
                System.err.println("Guava is not available on classpath, TypeToken not supported");
            }
            return false;
        }
    }

    private static boolean shouldWarnAboutGuavaNotBeingAvailable(Class<?> type) {
        // Checks superclass names up to null past Object, so the warning prints only for TypeToken
        // subclasses.
        return type != null && ("com.google.common.reflect.TypeToken".equals(type.getName()) || shouldWarnAboutGuavaNotBeingAvailable(type.getSuperclass()));
    }
}
