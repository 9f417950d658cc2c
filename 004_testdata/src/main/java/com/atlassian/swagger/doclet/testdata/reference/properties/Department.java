/*
 * A bean whose location and head properties refer to the Location and Teacher beans, each with its
 * own description. SchemasTest expects the location reference wrapped in allOf with this
 * description beside it.
 */
package com.atlassian.swagger.doclet.testdata.reference.properties;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>Refers to other beans through described properties</p>
 */
public class Department
{
    @JsonProperty
    @JsonPropertyDescription("Where the department is")
    private Location location;

    @JsonProperty
    @JsonPropertyDescription("Head of the department")
    private Teacher head;

    public Location getLocation()
    {
        return location;
    }

    public Teacher getHead()
    {
        return head;
    }
}
