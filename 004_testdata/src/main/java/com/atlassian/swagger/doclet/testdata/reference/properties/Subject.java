/*
 * A bean that refers to Teacher and Location through described properties. The room property's
 * name differs from its Location type, so the reference follows the type rather than the property
 * name.
 */
package com.atlassian.swagger.doclet.testdata.reference.properties;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>Refers to other beans through described properties</p>
 */
public class Subject
{
    @JsonProperty
    @JsonPropertyDescription("Who teaches the subject")
    private Teacher teacher;

    @JsonProperty
    @JsonPropertyDescription("Where the subject is taught")
    private Location room;

    public Teacher getTeacher()
    {
        return teacher;
    }

    public Location getRoom()
    {
        return room;
    }
}
