/*
 * Attaches a description to a field for one named dialect; repeating it gives a field a separate
 * description per dialect.
 */
package com.atlassian.swagger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(VersionedProperties.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface VersionedProperty {

    String dialect();


    String description();
}
