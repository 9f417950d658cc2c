/*
 * Request body for creating a comment: a body string and a nullable public flag. Jackson reads it
 * through the annotated constructor and writes it back under the JSON names body and public.
 * Instances can also be made with the nested Builder, either empty or seeded from an existing
 * instance. Instances compare, hash and print by both fields.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Payload for creating a comment.
 */
@JsonAutoDetect
public class CommentCreateDTO
{
    private final String body;
    /**
     * The JSON name is public, which is a Java keyword, so the field and its getter carry a
     * leading underscore instead.
     */
    @JsonProperty("public")
    private final Boolean _public;

    /**
     * Jackson reads through this constructor, and a property missing from the input arrives as
     * null, because both parameters are object types.
     */
    @JsonCreator
    public CommentCreateDTO(
            @JsonProperty("body") String body,
            @JsonProperty ("public") Boolean _public)
    {
        this.body = body;
        this._public = _public;
    }

    /**
     * The comment body.
     */
    public String getBody()
    {
        return body;
    }

    /**
     * Whether this comment is public.
     */
    public Boolean get_public()
    {
        return _public;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static Builder builder(final CommentCreateDTO data)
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
        // Comparing classes with getClass means a subclass instance is never equal to a
        // CommentCreateDTO, even when its fields match.
        if ((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }
        @SuppressWarnings("unchecked")
        final CommentCreateDTO that = (CommentCreateDTO) o;
        return Objects.equals(getBody(), that.getBody()) &&
                Objects.equals(get_public(), that.get_public());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(getBody(), get_public());
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("body", getBody())
                .add("_public", get_public())
                .toString();
    }

    public static final class Builder
    {
        private String body;
        private Boolean _public;

        private Builder()
        {
        }

        /**
         * Seeds the builder with the current values, so a caller can change one field and build a
         * modified copy.
         */
        private Builder(final CommentCreateDTO initialData)
        {
            this.body = initialData.getBody();
            this._public = initialData.get_public();
        }

        public Builder setBody(final String body)
        {
            this.body = body;
            return this;
        }
        public Builder set_public(final Boolean _public)
        {
            this._public = _public;
            return this;
        }

        public CommentCreateDTO build()
        {
            return new CommentCreateDTO(body, _public);
        }
    }
}
