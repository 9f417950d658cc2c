package com.atlassian.swagger.doclet.parser.model;

/**
 * Atlassian vendor specific extensions
 */
public class AtlassianVendorExtensions
{
    // Atlassian embedded JSON schema
    public static final String X_ATLASSIAN_JSON_SCHEMA = "x-atlassian-json-schema";

    /**
     * Vendor extension key that marks an element as experimental.
     */
    public static final String X_EXPERIMENTAL = "x-experimental";
}
