package com.atlassian.swagger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks parameter to be shown in example request. Use it on a property that needs to be easily accessed, like
 * {@link java.util.Map} keys. Beware, interpolation of such properties is not supported by Swagger.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ShowInExample {

}
