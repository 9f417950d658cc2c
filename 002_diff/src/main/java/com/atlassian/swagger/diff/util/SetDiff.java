package com.atlassian.swagger.diff.util;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * Calculates the differences between two sets
 *
 */
public class SetDiff<E>
{
    /**
     * @return a set difference for the key sets of two maps
     */
    public static <E, V> SetDiff<E> diffKeys(Map<E, V> baseline, Map<E, V> target)
    {
        // A null map counts as empty, so every key of the other map lands in missing or additions.
        return diff(DiffKit.asMap(baseline).keySet(), DiffKit.asMap(target).keySet());
    }

    /**
     * @return a set difference for two sets
     */
    public static <E> SetDiff<E> diff(Set<E> baseline, Set<E> target)
    {
        // asSet turns null into an empty set and otherwise copies. The views below therefore read
        // these copies, not the caller's sets.
        baseline = DiffKit.asSet(baseline);
        target = DiffKit.asSet(target);

        // For baseline {a,b} and target {b,c}, missing is {a}, additions is {c} and intersection
        // is {b}.
        Sets.SetView<E> missing = Sets.difference(baseline, target);
        Sets.SetView<E> additions = Sets.difference(target, baseline);
        Sets.SetView<E> intersection = Sets.intersection(baseline, target);
        return new SetDiff<>(missing, additions, intersection);
    }

    private final Set<E> missing;
    private final Set<E> additions;
    private final Set<E> intersection;


    private SetDiff(Set<E> missing, Set<E> additions, Set<E> intersection)
    {
        this.missing = missing;
        this.additions = additions;
        this.intersection = intersection;
    }

    /**
     * @return a difference of what items we are missing
     */
    public Set<E> missing()
    {
        // Guava SetViews cannot be modified: add or remove throws UnsupportedOperationException.
        // Their order follows HashSet and is not defined.
        return missing;
    }

    /**
     * @return a difference of what items have been added
     */
    public Set<E> additions()
    {
        return additions;
    }

    /**
     * @return a list of items present in both sets
     */
    public Set<E> intersection()
    {
        return intersection;
    }
}
