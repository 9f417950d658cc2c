/*
 * An immutable pair describing a length of time both as milliseconds and as a friendly string.
 * Jackson reads it through the annotated constructor, and a nested Builder makes new or modified
 * copies. equals and hashCode use both values, and null is allowed in either.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect
public class DurationDTO
{
    /**
     * Because it is boxed, a duration can be absent (null) as distinct from zero.
     */
    private final Long millis;
    private final String friendly;

    /**
     * A millis or friendly value missing from the JSON arrives here as null, and nothing is
     * validated or defaulted.
     */
    @JsonCreator
    public DurationDTO(
            @JsonProperty("millis") Long millis,
            @JsonProperty("friendly") String friendly)
    {
        this.millis = millis;
        this.friendly = friendly;
    }

    public Long getMillis()
    {
        return millis;
    }

    public String getFriendly()
    {
        return friendly;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static Builder builder(final DurationDTO data)
    {
        return new Builder(data);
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
        final DurationDTO that = (DurationDTO) o;
        return Objects.equals(getMillis(), that.getMillis()) &&
                Objects.equals(getFriendly(), that.getFriendly());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(getMillis(), getFriendly());
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("millis", getMillis())
                .add("friendly", getFriendly())
                .toString();
    }

    public static final class Builder
    {
        private Long millis;
        private String friendly;

        private Builder()
        {
        }

        /**
         * Seeds the builder from an existing instance; the fields are final, so changes go only
         * into the copy that build returns.
         */
        private Builder(final DurationDTO initialData)
        {
            this.millis = initialData.getMillis();
            this.friendly = initialData.getFriendly();
        }

        public Builder setMillis(final Long millis)
        {
            this.millis = millis;
            return this;
        }
        public Builder setFriendly(final String friendly)
        {
            this.friendly = friendly;
            return this;
        }

        /**
         * Passes the current values, nulls included, straight to the public constructor.
         */
        public DurationDTO build()
        {
            return new DurationDTO(millis, friendly);
        }
    }
}
