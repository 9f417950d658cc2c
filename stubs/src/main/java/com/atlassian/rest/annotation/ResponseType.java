// Stand-in for the Atlassian REST plugin's annotation of the same name, which no public registry serves.
package com.atlassian.rest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The type a resource answers with. A status of 0 makes it a catch-all for every status of its
 * statusType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface ResponseType {

    Class<?> value();

    Class<?>[] genericTypes() default {};

    int status() default 0;

    StatusType statusType() default StatusType.SUCCESS;

    /**
     * Ranges of HTTP status codes.
     */
    enum StatusType {
        SUCCESS(200),
        CLIENT_ERROR(400),
        SERVER_ERROR(500);

        private final int first;

        StatusType(int first) {
            this.first = first;
        }

        /**
         * True when the code lies in this hundred, e.g. 404 for CLIENT_ERROR.
         */
        public boolean matches(int status) {
            return status >= first && status < first + 100;
        }
    }
}
