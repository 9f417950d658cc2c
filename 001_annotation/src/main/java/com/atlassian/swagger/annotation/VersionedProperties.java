/*
 * Container for repeated VersionedProperty annotations on a field; Java wraps them into this value
 * array, readable at runtime.
 */
package com.atlassian.swagger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface VersionedProperties {

    VersionedProperty[] value();
}
