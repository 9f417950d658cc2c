/*
 * Three int properties, of which the class-level JsonIgnoreProperties names two, ignored and
 * ignoreTransient, for a Jackson 2 mapper to leave out, while notIgnored stays. The creator and
 * property annotations come from the older org.codehaus Jackson.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.MoreObjects;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This annotation is the com.fasterxml one, while the constructor uses org.codehaus annotations,
 * and a Jackson 1 mapper does not read this list.
 */
@JsonIgnoreProperties({"ignored", "ignoreTransient"})
public class IgnoreTestingDTO
{
    // Primitive ints cannot be null; Objects.equals and Objects.hash below box them first.
    private final int notIgnored;
    private final int ignored;
    private final int ignoreTransient;

    @JsonCreator
    public IgnoreTestingDTO(
            @JsonProperty("notIgnored") int notIgnored,
            @JsonProperty("ignored") int ignored,
            @JsonProperty("ignoreTransient") int ignoreTransient)
    {
        this.notIgnored = notIgnored;
        this.ignored = ignored;
        this.ignoreTransient = ignoreTransient;
    }

    public int getNotIgnored()
    {
        return notIgnored;
    }

    public int getIgnored()
    {
        return ignored;
    }

    public int getIgnoreTransient()
    {
        return ignoreTransient;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }
        @SuppressWarnings("unchecked")
        final IgnoreTestingDTO that = (IgnoreTestingDTO) o;
        // Compares all three values, including the two that the ignore list names, so two objects
        // can show the same notIgnored value yet be unequal.
        return Objects.equals(getNotIgnored(), that.getNotIgnored()) &&
                Objects.equals(getIgnored(), that.getIgnored()) &&
                Objects.equals(getIgnoreTransient(), that.getIgnoreTransient());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(getNotIgnored(), getIgnored(), getIgnoreTransient());
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("notIgnored", getNotIgnored())
                .add("ignored", getIgnored())
                .add("ignoreTransient", getIgnoreTransient())
                .toString();
    }
}
