// Stand-in for the Atlassian REST plugin's exception of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.json;

/**
 * A bean could not be written as JSON.
 */
public class JsonMarshallingException extends Exception {

    public JsonMarshallingException(Throwable cause) {
        super(cause);
    }
}
