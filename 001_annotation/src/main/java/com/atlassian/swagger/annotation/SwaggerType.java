package com.atlassian.swagger.annotation;

import com.google.common.reflect.TypeToken;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Map;

/**
 * Repeatable through SwaggerTypes, so one field or type can carry several entries. value may name
 * a TypeToken subclass such as MapOfAnything to express a generic type.
 */
@Repeatable(SwaggerTypes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface SwaggerType {

    /**
     * Dialect for the given type.
     */
    String dialect() default "";

    /**
     * The given type.
     */
    Class<?> value();

    /**
     * Used to pass definition of {@code Map<String, Object>} using {@link SwaggerType}.
     */
    class MapOfAnything extends TypeToken<Map<String, Object>> {
    }

    /**
     * Used to pass definition of {@code List<Object>} using {@link SwaggerType}.
     */
    class ListOfAnything extends TypeToken<List<Object>> {
    }
}
