// Stand-in for the Atlassian REST plugin's annotation of the same name, which no public registry serves.
package com.atlassian.rest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a property of a REST bean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface RestProperty {

    String description() default "";

    /**
     * Whether a schema is wanted for a request or for a response.
     */
    enum Scope {
        REQUEST,
        RESPONSE
    }
}
