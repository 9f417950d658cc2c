/*
 * Holds the paging links for a page: base, self, next and previous URIs, plus a context string. It
 * is mutable, with a public no-argument constructor and setters for bean-style deserialization.
 * Its nested Builder uses the private all-argument constructor. equals, hashCode and toString read
 * the fields directly rather than through the getters.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.net.URI;

import org.codehaus.jackson.annotate.JsonAutoDetect;

@JsonAutoDetect
public class PagedLinkDTO
{
    private URI base;
    private String context;
    private URI next;
    private URI prev;
    private URI self;

    /**
     * Leaves every link null, and callers or a deserializer then fill the fields through the
     * setters.
     */
    @Deprecated
    public PagedLinkDTO() {}

    /**
     * Because it is private, outside code gets a fully populated instance only through
     * Builder.build.
     */
    private PagedLinkDTO(URI base, String context, URI next, URI prev, URI self)
    {
        this.base = base;
        this.context = context;
        this.next = next;
        this.prev = prev;
        this.self = self;
    }

    public URI getBase()
    {
        return base;
    }

    public void setBase(URI base)
    {
        this.base = base;
    }

    public String getContext()
    {
        return context;
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    public URI getNext()
    {
        return next;
    }

    public void setNext(URI next)
    {
        this.next = next;
    }

    public URI getPrev()
    {
        return prev;
    }

    public void setPrev(URI prev)
    {
        this.prev = prev;
    }

    public URI getSelf()
    {
        return self;
    }

    public void setSelf(URI self)
    {
        this.self = self;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static Builder builder(final PagedLinkDTO data)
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
        final PagedLinkDTO that = (PagedLinkDTO) o;
        // Guava's Objects.equal treats two nulls as equal and otherwise calls equals on the first
        // value, so two instances that have only self set, to the same URI, are equal.
        return Objects.equal(base, that.base) &&
                Objects.equal(context, that.context) &&
                Objects.equal(next, that.next) &&
                Objects.equal(prev, that.prev) &&
                Objects.equal(self, that.self);
    }

    @Override
    public int hashCode()
    {
        // Guava's Objects.hashCode hashes the five values as an array, in the same order that
        // equals checks them; since the setters change the fields, the hash changes with them.
        return Objects.hashCode(base, context, next, prev, self);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("base", base)
                .add("context", context)
                .add("next", next)
                .add("prev", prev)
                .add("self", self)
                .toString();
    }

    public static final class Builder
    {
        private URI base;
        private String context;
        private URI next;
        private URI prev;
        private URI self;

        private Builder()
        {
        }

        /**
         * Reads the private fields directly, which a nested class may do, and copies all five
         * references.
         */
        private Builder(final PagedLinkDTO initialData)
        {
            this.base = initialData.base;
            this.context = initialData.context;
            this.next = initialData.next;
            this.prev = initialData.prev;
            this.self = initialData.self;
        }

        public Builder setBase(final URI base)
        {
            this.base = base;
            return this;
        }

        public Builder setContext(final String context)
        {
            this.context = context;
            return this;
        }

        public Builder setNext(final URI next)
        {
            this.next = next;
            return this;
        }

        public Builder setPrev(final URI prev)
        {
            this.prev = prev;
            return this;
        }

        public Builder setSelf(final URI self)
        {
            this.self = self;
            return this;
        }

        /**
         * Each call creates a separate instance, so later setter calls on one built object do not
         * affect another.
         */
        public PagedLinkDTO build()
        {
            return new PagedLinkDTO(base, context, next, prev, self);
        }
    }
}
