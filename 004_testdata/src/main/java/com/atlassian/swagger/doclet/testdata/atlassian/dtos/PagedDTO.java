/*
 * One page of a generic result set: the values, plus expands, size, start, limit, an isLastPage
 * flag and paging links. Jackson reads it through the annotated constructor. The constructor
 * copies both lists into Guava immutable lists, so a built instance holds no mutable list. The
 * nested Builder collects values and expands in growable lists and passes them to that constructor
 * on build, which freezes them. equals, hashCode and toString cover all seven fields.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A paged collection of generic objects.
 */
@JsonAutoDetect
public class PagedDTO<T>
{
    /**
     * Stored as expands in Java but named _expands in JSON, through this annotation and the
     * matching creator parameter.
     */
    @JsonProperty("_expands")
    private final List<String> expands;
    private final Integer size;
    private final Integer start;
    private final Integer limit;
    private final Boolean isLastPage;
    private final PagedLinkDTO _links;
    private final List<T> values;

    @JsonCreator
    public PagedDTO(
            @JsonProperty("_expands") List<String> expands,
            @JsonProperty("size") Integer size,
            @JsonProperty("start") Integer start,
            @JsonProperty("limit") Integer limit,
            @JsonProperty("isLastPage") Boolean isLastPage,
            @JsonProperty("_links") PagedLinkDTO _links,
            @JsonProperty("values") List<T> values)
    {
        // Null stays null rather than becoming an empty list; any other list is copied, and
        // ImmutableList.copyOf throws NullPointerException if the list contains a null element.
        this.expands = expands != null ? ImmutableList.copyOf(expands) : null;
        this.size = size;
        this.start = start;
        this.limit = limit;
        this.isLastPage = isLastPage;
        this._links = _links;
        // The same rule holds for values: a null element in the page, such as a JSON null inside
        // values, makes construction fail with NullPointerException.
        this.values = values != null ? ImmutableList.copyOf(values) : null;
    }

    public List<String> getExpands()
    {
        return expands;
    }

    public Integer getSize()
    {
        return size;
    }

    public Integer getStart()
    {
        return start;
    }

    public Integer getLimit()
    {
        return limit;
    }

    public Boolean getIsLastPage()
    {
        return isLastPage;
    }

    public PagedLinkDTO get_links()
    {
        return _links;
    }

    /**
     * Returns the immutable copy, so a caller that tries to add or remove gets
     * UnsupportedOperationException.
     */
    public List<T> getValues()
    {
        return values;
    }

    public static <T> Builder<T> builder()
    {
        return new Builder<>();
    }

    public static <T> Builder<T> builder(final PagedDTO<T> data)
    {
        return new Builder<>(data);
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
        // Type arguments are erased at run time, so this cast checks nothing about T; two pages
        // with different T but equal field values, for example both with empty values, compare
        // equal.
        @SuppressWarnings("unchecked")
        final PagedDTO<T> that = (PagedDTO<T>) o;
        return Objects.equals(getExpands(), that.getExpands()) &&
                Objects.equals(getSize(), that.getSize()) &&
                Objects.equals(getStart(), that.getStart()) &&
                Objects.equals(getLimit(), that.getLimit()) &&
                Objects.equals(getIsLastPage(), that.getIsLastPage()) &&
                Objects.equals(get_links(), that.get_links()) &&
                Objects.equals(getValues(), that.getValues());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(getExpands(), getSize(), getStart(), getLimit(), getIsLastPage(), get_links(), getValues());
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("expands", getExpands())
                .add("size", getSize())
                .add("start", getStart())
                .add("limit", getLimit())
                .add("isLastPage", getIsLastPage())
                .add("_links", get_links())
                .add("values", getValues())
                .toString();
    }

    public static final class Builder<T>
    {
        /**
         * Starts as an empty ArrayList, so addExpand works on a fresh builder, and building with
         * no expands yields an empty list, not null.
         */
        private List<String> expands = Lists.newArrayList();
        private Integer size;
        private Integer start;
        private Integer limit;
        private Boolean isLastPage;
        private PagedLinkDTO _links;
        private List<T> values = Lists.newArrayList();

        private Builder()
        {
        }

        private Builder(final PagedDTO<T> initialData)
        {
            // Copies into new mutable lists, because the source lists are immutable and addExpand
            // or addValue would otherwise throw. A null list becomes an empty one.
            this.expands = Lists.newArrayList(MoreObjects.firstNonNull(initialData.getExpands(), ImmutableList.of()));
            this.size = initialData.getSize();
            this.start = initialData.getStart();
            this.limit = initialData.getLimit();
            this.isLastPage = initialData.getIsLastPage();
            this._links = initialData.get_links();
            this.values = Lists.newArrayList(MoreObjects.firstNonNull(initialData.getValues(), ImmutableList.of()));
        }

        /**
         * Replaces the list by reference: if the caller passes an immutable list or null, a later
         * addExpand throws, and the caller's list stays shared until build copies it.
         */
        public Builder<T> setExpands(final List<String> expands)
        {
            this.expands = expands;
            return this;
        }

        public Builder<T> addExpand(final String expand)
        {
            this.expands.add(expand);
            return this;
        }
        /**
         * Adds the items one by one through addExpand, so an empty iterable leaves the list
         * unchanged and a null iterable throws NullPointerException.
         */
        public Builder<T> addExpands(final Iterable<String> expands)
        {
            for (final String expand : expands)
            {
                addExpand(expand);
            }
            return this;
        }
        public Builder<T> setSize(final Integer size)
        {
            this.size = size;
            return this;
        }
        public Builder<T> setStart(final Integer start)
        {
            this.start = start;
            return this;
        }
        public Builder<T> setLimit(final Integer limit)
        {
            this.limit = limit;
            return this;
        }
        public Builder<T> setIsLastPage(final Boolean isLastPage)
        {
            this.isLastPage = isLastPage;
            return this;
        }
        public Builder<T> set_links(final PagedLinkDTO _links)
        {
            this._links = _links;
            return this;
        }

        /**
         * The same reference rule applies as for setExpands: later addValue calls change the
         * caller's list, and passing null makes build produce a null values field.
         */
        public Builder<T> setValues(final List<T> values)
        {
            this.values = values;
            return this;
        }
        public Builder<T> addValue(final T value)
        {
            this.values.add(value);
            return this;
        }
        public Builder<T> addValues(final Iterable<T> values)
        {
            for (final T value : values)
            {
                addValue(value);
            }
            return this;
        }

        /**
         * For example, builder().addValue(a).addValue(b).setSize(2).build() gives values [a, b]
         * and size 2, while start, limit, isLastPage and _links stay null because they were never
         * set.
         */
        public PagedDTO<T> build()
        {
            return new PagedDTO<>(expands, size, start, limit, isLastPage, _links, values);
        }
    }
}
