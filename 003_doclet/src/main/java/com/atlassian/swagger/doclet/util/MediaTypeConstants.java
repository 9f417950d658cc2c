/*
 * Media type strings shared as constants for JSON bodies, URL-encoded forms and multipart form
 * data.
 */
package com.atlassian.swagger.doclet.util;

public class MediaTypeConstants {
    public static final String DEFAULT_JSON_BODY_TYPE = "application/json";
    public static final String URLENCODED_FORM_TYPE = "application/x-www-form-urlencoded";
    public static final String MULTIPART_FORMDATA_TYPE = "multipart/form-data";
}
