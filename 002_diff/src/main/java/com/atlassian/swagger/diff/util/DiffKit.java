/*
 * Null-tolerant helpers and a small fluent chain for comparing one attribute of a baseline object
 * with its target counterpart. The as* methods turn null into false or an empty collection, and
 * the static predicate factories decide which change counts. A comparison runs
 * CompareCtx.compareCtx(ctx, area), then compareData(baseline, target), then check(extractor,
 * concern), then breakages(...) or additions(...). That last step extracts both values, settles
 * the null cases and reports any finding to the DiffContext against the last segment of its
 * current address. saneAdditionInput does the same presence check for whole objects.
 */
package com.atlassian.swagger.diff.util;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.result.ObjectAddress;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;

public class DiffKit
{

    public static boolean asBool(Boolean b)
    {
        // A flag the document leaves out reads as false.
        return b == null ? false : b;
    }

    public static <E> Set<E> asSet(Iterable<E> iterable)
    {
        // Copies into a new HashSet, so duplicate entries collapse; null becomes an empty
        // immutable set.
        return iterable == null ? Collections.emptySet() : Sets.newHashSet(iterable);
    }

    public static <K, V> Map<K, V> asMap(Map<K, V> map)
    {
        return map == null ? Collections.emptyMap() : map;
    }

    public static <E> List<E> asList(List<E> list)
    {
        return list == null ? Collections.emptyList() : list;
    }

    //
    // some functions where false -> true are breakages
    public static BiPredicate<Boolean, Boolean> LESS_STRICT_TO_MORE_STRICT()
    {
        // Both arguments must be non-null because they are unboxed. For example, false to true
        // gives true (a breakage), and true to false gives false.
        return (baseline, target) -> !baseline && target;
    }

    //
    // some functions where removal of some entry is bad
    public static BiPredicate<List<String>, List<String>> LIST_CHECK()
    {
        return (baseline, target) -> {
            // Counts entries that the baseline has and the target lacks. For example, baseline [a,
            // b] and target [b, c] give {a}, so the result is true; purely added entries give
            // false.
            Set<String> difference = Sets.difference(asSet(baseline), asSet(target));
            return difference.size() > 0;
        };
    }

    //
    // some function where less than is a concern
    public static <T extends Number> BiPredicate<T, T> LT_CHECK()
    {
        // Both values are widened to double, so mixed Number types compare. For example, 5 and 10
        // give true.
        return (baseline, target) -> baseline.doubleValue() < target.doubleValue();
    }

    //
    // some function where greater than is a concern
    public static <T extends Number> BiPredicate<T, T> GT_CHECK()
    {
        // For example, a baseline of 10 and a target of 5 give true.
        return (baseline, target) -> baseline.doubleValue() > target.doubleValue();
    }

    //
    // some function where equality is a concern
    public static <T> BiPredicate<T, T> EQUALITY()
    {
        // equals is called on the baseline, so the baseline must be non-null; the result is true
        // when the two values differ.
        return (baseline, target) -> !baseline.equals(target);
    }

    //
    // A class that can carry some general comparison data through to the comparison handler
    public static class CompareCtx
    {
        /**
         * These fields are package-private, and CompareInstructions reads them directly.
         */
        ApiDifference.Area area;
        DiffContext ctx;

        private CompareCtx(ApiDifference.Area area, DiffContext ctx)
        {
            this.area = area;
            this.ctx = ctx;
        }

        public static CompareCtx compareCtx(DiffContext ctx, ApiDifference.Area area)
        {
            return new CompareCtx(area, ctx);
        }

        /**
         * Each call makes a fresh CompareData that shares this area and context.
         */
        public <P> CompareData<P> compareData(P baseline, P target)
        {
            return new CompareData<>(this, baseline, target);
        }

        public ApiDifference.Area getArea()
        {
            return area;
        }

        public DiffContext getCtx()
        {
            return this.ctx;
        }
    }

    public static class CompareData<P>
    {
        CompareCtx compareCtx;
        P baseline;
        P target;

        private CompareData(CompareCtx compareCtx, P baseline, P target)
        {
            this.compareCtx = compareCtx;
            this.baseline = baseline;
            this.target = target;
        }

        public <T> CompareInstructions<P, T> check(Function<P, T> extractor, String concern)
        {
            // Instructions start with allowNulls set to true.
            return new CompareInstructions<>(compareCtx, this, concern, extractor, true);
        }

        public P getBaseline()
        {
            return baseline;
        }

        public P getTarget()
        {
            return target;
        }
    }

    public static class CompareInstructions<P, T>
    {
        CompareCtx compareCtx;
        CompareData<P> compareData;
        Function<P, T> extractor;
        String concern;
        boolean allowNulls;

        private CompareInstructions(CompareCtx compareCtx, CompareData<P> compareData, String concern, Function<P, T> extractor, boolean allowNulls)
        {
            this.compareCtx = compareCtx;
            this.compareData = compareData;
            this.extractor = extractor;
            this.concern = concern;
            this.allowNulls = allowNulls;
        }

        public CompareInstructions<P, T> allowNulls(boolean allowNulls)
        {
            // Builds a new instance and leaves the receiver unchanged, so this call's result must
            // be the one used.
            return new CompareInstructions<>(compareCtx, compareData, concern, extractor, allowNulls);
        }

        public boolean breakages(BiPredicate<T, T> breakagePredicate)
        {
            return checkImpl(breakagePredicate, null);
        }

        public boolean additions(BiPredicate<T, T> additionPredicate)
        {
            return checkImpl(null, additionPredicate);
        }

        /**
         * Returns false when a breakage is recorded, when a predicate-driven addition is recorded,
         * or when a target is null and nulls are not allowed. In every other case, including a
         * null-to-value addition, it returns true.
         */
        private boolean checkImpl(BiPredicate<T, T> breakagePredicate, BiPredicate<T, T> additionPredicate)
        {

            DiffContext ctx = compareCtx.ctx;
            ApiDifference.Area area = compareCtx.area;
            // The address is read at check time, so findings point at wherever the context
            // currently is. last() throws IllegalStateException if that address has no segments.
            ObjectAddress addr = ctx.address();

            T baselineThing = extractor.apply(compareData.baseline);
            T targetThing = extractor.apply(compareData.target);

            // With nulls disallowed, a null baseline throws, while a null target is recorded as a
            // breakage with no concern attached.
            if (baselineThing == null && allowNulls == false)
            {
                throw new IllegalStateException(String.format("The %s attribute '%s' of '%s' can not be null", area, concern, addr.last()));
            }
            else if (targetThing == null && allowNulls == false)
            {
                ctx.breakage(area, String.format("The %s attribute '%s' of '%s' can not be null", area, concern, addr.last()));
                return false;
            }
            else
            {
                // When both values are null there is nothing to compare.
                if (baselineThing == null && targetThing == null && allowNulls)
                {
                    return true;
                }
                else if (baselineThing == null && targetThing != null && allowNulls)
                {
                    // A value that appears where there was none is reported as an addition. A
                    // value that goes to null does not stop here; it reaches the predicates below
                    // with a null target.
                    ctx.addition(area, ApiDifference.Concern.concern(concern), String.format("The %s attribute '%s' of '%s' has changed from null to <%s>", area, concern, addr.last(), targetThing));
                    return true;
                }
                else
                {
                    // The breakage test runs first, and a hit returns before the addition test.
                    // Only one predicate is ever non-null, since breakages() and additions() pass
                    // null for the other.
                    if (breakagePredicate != null && breakagePredicate.test(baselineThing, targetThing))
                    {
                        ctx.breakage(area, ApiDifference.Concern.concern(concern), String.format("The %s attribute '%s' of '%s' has incompatibly changed from <%s> to <%s>", area, concern, addr.last(), baselineThing, targetThing));
                        return false;
                    }
                    if (additionPredicate != null && additionPredicate.test(baselineThing, targetThing))
                    {
                        ctx.addition(area, ApiDifference.Concern.concern(concern), String.format("The %s attribute '%s' of '%s' has changed from <%s> to <%s>", area, concern, addr.last(), baselineThing, targetThing));
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Returns true only when both objects exist, so the caller can go on to compare their
     * contents. When exactly one side is null, the change is recorded as an addition and the
     * method returns false; this includes a removal, which is reported with its own message.
     */
    public static boolean saneAdditionInput(DiffContext ctx, ApiDifference.Area area, String typeOfObject, Object baseline, Object target)
    {

        if (baseline == null && target == null)
        {
            return false;
        }

        if (baseline == null)
        {
            ctx.addition(area, ApiDifference.Concern.concern(typeOfObject), "New " + typeOfObject + " has been added");
            return false;
        }

        if (target == null)
        {
            ctx.addition(area, ApiDifference.Concern.concern(typeOfObject), "The " + typeOfObject + " has been removed in this version");
            return false;
        }

        return true;
    }

    /**
     * The cast is unchecked, so a wrong target type fails only later, with a ClassCastException at
     * the point where the value is used.
     */
    public static <T> T cast(Object property)
    {
        //noinspection unchecked
        return (T) property;
    }
}
