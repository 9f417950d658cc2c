package com.atlassian.swagger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the change can be read by reflection; usable on parameters, methods and
 * fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface ApiChange {

    // Kinds of change recorded by type().
    public enum Type {

        /**
         * Something has been removed.
         */
        removed,

        /**
         * A property has changed to be required.
         */
        required
    }

    /**
     * When has this change being introduced (in ISO 8601 format): project#version.
     */
    String announced();

    /**
     * When is this change effective (in ISO 8601 format)
     */
    String effective();

    /**
     * The type of the change.
     */
    Type type();

    /**
     * Additional details with further explanation on the change.
     */
    String details() default "";

}
