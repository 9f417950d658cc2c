/*
 * Holds a teacher's name and a list of experience strings, both exposed as described JSON
 * properties. The constructor null-checks the name and copies the experience into an
 * ImmutableList, so getExperience returns a list callers cannot modify; equals, hashCode and
 * toString all work over the two getters.
 */
package com.atlassian.swagger.doclet.testdata.reference.properties;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>Human being with brains</p>
 */
public class Teacher
{
    @JsonProperty
    @JsonPropertyDescription("Personal data")
    private String name;

    @JsonProperty
    @JsonPropertyDescription("Work experience")
    private List<String> experience;

    public Teacher(final String name, final Iterable<String> experience)
    {
        this.name = Preconditions.checkNotNull(name);
        // ImmutableList.copyOf takes a snapshot, so later changes to the caller's iterable are not
        // seen; it throws NullPointerException if the iterable or any element is null.
        this.experience = ImmutableList.copyOf(experience);
    }

    public String getName()
    {
        return name;
    }

    public List<String> getExperience()
    {
        return experience;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        Teacher that = (Teacher) o;
        // List equality depends on order: experiences ["a","b"] and ["b","a"] make two otherwise
        // equal teachers unequal.
        return Objects.equals(getName(), that.getName()) &&
                Objects.equals(getExperience(), that.getExperience());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(getName(), getExperience());
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("name", this.getName())
                .add("experience", this.getExperience())
                .toString();
    }
}
