package com.atlassian.swagger.doclet.parser.model;

import com.fasterxml.jackson.annotation.JsonRawValue;

/**
 * Jackson mix-in that writes a property's example as raw JSON
 */
public abstract class PropertyExampleMixIn
{
    PropertyExampleMixIn()
    {
    }

    /**
     * The example is written unquoted, so it must already hold valid JSON.
     */
    @JsonRawValue
    abstract String getExample();
}
