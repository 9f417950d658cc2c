/*
 * Holds an address made of three strings, each exposed as a JSON property with a description. The
 * constructor rejects nulls, so equals, hashCode and toString work on non-null values; equals and
 * hashCode read the same three getters, so equal instances hash alike.
 */
package com.atlassian.swagger.doclet.testdata.reference.properties;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>Address of where things happen</p>
 */
public class Location
{
    @JsonProperty
    @JsonPropertyDescription("Level")
    private String level;

    @JsonProperty
    @JsonPropertyDescription("street number")
    private String streetNumber;

    @JsonProperty
    @JsonPropertyDescription("street name")
    private String streetName;

    /**
     * Preconditions.checkNotNull throws NullPointerException on any null argument, so a Location
     * built here never has a null field.
     */
    public Location(
            final String level,
            final String streetNumber,
            final String streetName
    )
    {
        this.level = Preconditions.checkNotNull(level);
        this.streetNumber = Preconditions.checkNotNull(streetNumber);
        this.streetName = Preconditions.checkNotNull(streetName);
    }

    public String getLevel()
    {
        return level;
    }

    public String getStreetNumber()
    {
        return streetNumber;
    }

    public String getStreetName()
    {
        return streetName;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a Location, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        Location that = (Location) o;
        return Objects.equals(getLevel(), that.getLevel()) &&
                Objects.equals(getStreetNumber(), that.getStreetNumber()) &&
                Objects.equals(getStreetName(), that.getStreetName());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(getLevel(), getStreetNumber(), getStreetName());
    }

    @Override
    public String toString()
    {
        // Labels contain spaces, e.g. level "2", number "10", name "Main" print as
        // Location{level=2, street number=10, street name=Main}.
        return MoreObjects.toStringHelper(this)
                .add("level", this.getLevel())
                .add("street number", this.getStreetNumber())
                .add("street name", this.getStreetName())
                .toString();
    }
}
