/*
 * A read-side comment record holding an id, a body kept as a raw JSON tree, a public flag, an
 * author, a creation date and a self link. Jackson builds it through the annotated constructor.
 * Because it implements Linkable, getSelf resolves through get_links. A nested Builder makes new
 * instances or modified copies, and equals, hashCode and toString cover all six fields in the same
 * order.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;

import java.util.Objects;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A comment.
 */
@JsonAutoDetect
public class CommentDTO implements Linkable
{
    private final String id;
    /**
     * Held as a JsonNode, so the body passes through whatever JSON shape it has, text, object or
     * array, without a fixed Java type.
     */
    private final JsonNode body;
    /**
     * A primitive boolean cannot hold null, so a Builder that never calls set_public builds a
     * comment with false here.
     */
    @JsonProperty("public")
    private final boolean _public;
    /**
     * ALWAYS inclusion writes the author property even when it is null, overriding any mapper
     * setting that would drop null values.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    private final UserDTO author;
    private final DateDTO created;
    private final SelfLinkDTO _links;

    @JsonCreator
    public CommentDTO(
            @JsonProperty("id") String id,
            @JsonProperty("body") JsonNode body,
            @JsonProperty ("public") boolean _public,
            @JsonProperty("author") UserDTO author,
            @JsonProperty("created") DateDTO created,
            @JsonProperty("_links") SelfLinkDTO _links)
    {
        this.id = id;
        this.body = body;
        this._public = _public;
        this.author = author;
        this.created = created;
        this._links = _links;
    }

    /**
     * The identifier of this comment.
     */
    public String getId()
    {
        return id;
    }

    /**
     * The body of the comment.
     */
    public JsonNode getBody()
    {
        return body;
    }

    /**
     * Whether this comment is public.
     */
    public boolean get_public()
    {
        return _public;
    }

    public UserDTO getAuthor()
    {
        return author;
    }

    /**
     * Time when this comment was created.
     */
    public DateDTO getCreated()
    {
        return created;
    }

    /**
     * Satisfies Linkable, whose default getSelf calls this and then getSelf on the result, so a
     * null _links makes getSelf throw NullPointerException.
     */
    @Override
    public SelfLinkDTO get_links()
    {
        return _links;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static Builder builder(final CommentDTO data)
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
        // An exact class match is required, so a subclass with identical fields compares unequal.
        if ((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }
        @SuppressWarnings("unchecked")
        final CommentDTO that = (CommentDTO) o;
        // Objects.equals boxes the two get_public primitives and then compares them by value.
        return Objects.equals(getId(), that.getId()) &&
                Objects.equals(getBody(), that.getBody()) &&
                Objects.equals(get_public(), that.get_public()) &&
                Objects.equals(getAuthor(), that.getAuthor()) &&
                Objects.equals(getCreated(), that.getCreated()) &&
                Objects.equals(get_links(), that.get_links());
    }

    @Override
    public int hashCode()
    {
        // Hashes the same six values that equals compares, so equal comments always hash alike.
        return Objects.hash(getId(), getBody(), get_public(), getAuthor(), getCreated(), get_links());
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("id", getId())
                .add("body", getBody())
                .add("_public", get_public())
                .add("author", getAuthor())
                .add("created", getCreated())
                .add("_links", get_links())
                .toString();
    }


    public static final class Builder
    {
        private String id;
        private JsonNode body;
        /**
         * Defaults to false until set_public is called.
         */
        private boolean _public;
        private UserDTO author;
        private DateDTO created;
        private SelfLinkDTO _links;

        private Builder()
        {
        }

        /**
         * Copies each field reference, so the body, author, date and link objects are shared with
         * the source rather than duplicated.
         */
        private Builder(final CommentDTO initialData)
        {
            this.id = initialData.getId();
            this.body = initialData.getBody();
            this._public = initialData.get_public();
            this.author = initialData.getAuthor();
            this.created = initialData.getCreated();
            this._links = initialData.get_links();
        }

        public Builder setId(final String id)
        {
            this.id = id;
            return this;
        }
        public Builder setBody(final JsonNode body)
        {
            this.body = body;
            return this;
        }
        public Builder set_public(final boolean _public)
        {
            this._public = _public;
            return this;
        }
        public Builder setAuthor(final UserDTO author)
        {
            this.author = author;
            return this;
        }
        public Builder setCreated(final DateDTO created)
        {
            this.created = created;
            return this;
        }
        public Builder set_links(final SelfLinkDTO _links)
        {
            this._links = _links;
            return this;
        }

        public CommentDTO build()
        {
            return new CommentDTO(id, body, _public, author, created, _links);
        }
    }
}
