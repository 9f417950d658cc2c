package com.atlassian.swagger.diff.result;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

/**
 * A strongly typed address or location in the API.  This is used to describe where we are in the swagger documents as
 * we traverse down through them so that we can work out the address or location of the API object that had a difference
 * in them.
 */
public class ObjectAddress
{
    /**
     * Separator used by both parse() and toString(), so "Path::/pets::get" parses to three
     * segments and prints back unchanged.
     */
    private static final String SEP = "::";

    public static ObjectAddress parse(String spec)
    {
        Preconditions.checkNotNull(spec);
        // An empty spec throws IllegalStateException, not IllegalArgumentException.
        Preconditions.checkState(spec.length() > 0, "you must provide some non empty spec");

        ObjectAddress address = new ObjectAddress();
        String[] split = spec.split(SEP);
        for (String s : split)
        {
            address.segments.push(s);
        }
        return address;
    }

    /**
     * Stack iterates from bottom to top, so segments() and toString() list the root first. last()
     * is the most recently pushed segment.
     */
    private final Stack<String> segments;

    ObjectAddress(String segment)
    {
        Preconditions.checkNotNull(segment);
        Preconditions.checkState(segment.length() > 0, "you must provide some non empty segment");

        this.segments = new Stack<>();
        this.segments.push(segment);
    }

    public ObjectAddress()
    {
        this.segments = new Stack<>();
    }

    private ObjectAddress(ObjectAddress address)
    {
        this.segments = new Stack<>();
        copyStack(address);
    }

    private ObjectAddress(ObjectAddress address, String segment)
    {
        Preconditions.checkNotNull(segment);
        Preconditions.checkState(segment.length() > 0, "you must provide some non empty segment");

        this.segments = new Stack<>();
        copyStack(address);
        this.segments.push(segment);
    }

    private void copyStack(ObjectAddress address)
    {
        // forEach walks bottom to top, so pushing in that order rebuilds the same sequence in the
        // copy.
        address.segments.forEach(segments::push);
    }

    /**
     * This will derive a new {@link ObjectAddress} that includes the segment and returns it
     *
     * @param segment the segment to include
     *
     * @return a new ObjectAddress
     */
    public ObjectAddress descend(String segment)
    {
        // Never changes this address. descend() and ascend() both return new instances, so one
        // address can be shared while traversing.
        return new ObjectAddress(this, segment);
    }

    /**
     * This will derive a new {@link ObjectAddress} that is "wound back" to the last segment
     *
     * @return a new ObjectAddress
     */
    public ObjectAddress ascend()
    {
        ObjectAddress up = new ObjectAddress(this);
        // Ascending an empty address gives another empty address instead of throwing.
        if (up.segments.size() > 0) {
            up.segments.pop();
        }
        return up;
    }

    public List<String> segments()
    {
        return new ArrayList<>(segments);
    }

    public String last()
    {
        // Copies the whole stack just to read its top. An empty address throws
        // IllegalStateException.
        List<String> segments = segments();
        if (segments.size() == 0)
        {
            throw new IllegalStateException("You must have segments to call this");
        }
        return segments.get(segments.size() - 1);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (String segment : segments)
        {
            if (sb.length() > 0)
            {
                sb.append(SEP);
            }
            sb.append(segment);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        ObjectAddress that = (ObjectAddress) o;

        // Equal only when the same segments appear in the same order.
        return Objects.equals(segments, that.segments);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(segments);
    }
}
