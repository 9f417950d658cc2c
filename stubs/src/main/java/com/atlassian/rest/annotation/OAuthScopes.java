// Stand-in for the Atlassian REST plugin's annotation of the same name, which no public registry serves.
package com.atlassian.rest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Alternative OAuth scopes, one per security scheme.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OAuthScopes {

    OAuthScope[] value();
}
