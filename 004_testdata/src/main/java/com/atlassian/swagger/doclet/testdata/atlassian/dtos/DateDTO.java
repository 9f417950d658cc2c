/*
 * Holds one moment in four renderings: an ISO 8601 string, a jira string, a friendly string and
 * epoch milliseconds. Unlike the constructor-only DTOs, it is mutable. A public no-argument
 * constructor and setters let Jackson create it empty and fill it in, while the nested Builder
 * goes through the protected four-argument constructor. equals, hashCode and toString use all four
 * values.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonAutoDetect;

@JsonAutoDetect
public class DateDTO
{
    private String iso8601;
    private String jira;
    private String friendly;
    /**
     * The boxed Long can be null, and equals and hashCode treat two nulls as equal.
     */
    private Long epochMillis;

    /**
     * Leaves all four fields null for the setters to fill afterwards, which is the path bean-style
     * deserialization takes.
     */
    @Deprecated
    public DateDTO() {}

    /**
     * Because it is protected, only the Builder, subclasses or same-package code can set all four
     * values at once.
     */
    protected DateDTO(String iso8601, String jira, String friendly, Long epochMillis)
    {
        this.iso8601 = iso8601;
        this.jira = jira;
        this.friendly = friendly;
        this.epochMillis = epochMillis;
    }

    public String getIso8601()
    {
        return iso8601;
    }

    public void setIso8601(String iso8601)
    {
        this.iso8601 = iso8601;
    }

    public String getJira()
    {
        return jira;
    }

    public void setJira(String jira)
    {
        this.jira = jira;
    }

    public String getFriendly()
    {
        return friendly;
    }

    public void setFriendly(String friendly)
    {
        this.friendly = friendly;
    }

    public Long getEpochMillis()
    {
        return epochMillis;
    }

    public void setEpochMillis(Long epochMillis)
    {
        this.epochMillis = epochMillis;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static Builder builder(final DateDTO data)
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
        final DateDTO that = (DateDTO) o;
        return Objects.equals(getIso8601(), that.getIso8601()) &&
                Objects.equals(getJira(), that.getJira()) &&
                Objects.equals(getFriendly(), that.getFriendly()) &&
                Objects.equals(getEpochMillis(), that.getEpochMillis());
    }

    @Override
    public int hashCode()
    {
        // Derived from the current mutable fields, so a setter call made after the object is
        // placed in a hash-based collection changes this value, and later lookups miss it.
        return Objects.hash(getIso8601(), getJira(), getFriendly(), getEpochMillis());
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("iso8601", getIso8601())
                .add("jira", getJira())
                .add("friendly", getFriendly())
                .add("epochMillis", getEpochMillis())
                .toString();
    }

    public static final class Builder
    {
        private String iso8601;
        private String jira;
        private String friendly;
        private Long epochMillis;

        private Builder()
        {
        }

        /**
         * Takes a snapshot of the four values, so later setter calls on the source do not reach
         * the builder.
         */
        private Builder(final DateDTO initialData)
        {
            this.iso8601 = initialData.getIso8601();
            this.jira = initialData.getJira();
            this.friendly = initialData.getFriendly();
            this.epochMillis = initialData.getEpochMillis();
        }

        public Builder setIso8601(final String iso8601)
        {
            this.iso8601 = iso8601;
            return this;
        }
        public Builder setJira(final String jira)
        {
            this.jira = jira;
            return this;
        }
        public Builder setFriendly(final String friendly)
        {
            this.friendly = friendly;
            return this;
        }
        public Builder setEpochMillis(final Long epochMillis)
        {
            this.epochMillis = epochMillis;
            return this;
        }

        /**
         * Each call makes a new DateDTO, so one builder can produce several independent copies.
         */
        public DateDTO build()
        {
            return new DateDTO(iso8601, jira, friendly, epochMillis);
        }
    }
}
