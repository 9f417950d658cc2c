/*
 * Collects the breakages and additions found while comparing two API versions into one result. The
 * nested Builder appends each finding to one of two ArrayLists, wrapping its area, address, reason
 * and concern in a private value class that only exposes them through getters. build() hands those
 * same two list objects to the new result rather than copies, so findings added through the
 * builder after build() also show up in results already built from it.
 */
package com.atlassian.swagger.diff.result;

import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.List;

/**
 * An overall result of a difference report
 */
public class ApiDiffResult
{
    private final List<ApiBreakage> breakages;
    private final List<ApiAddition> additions;


    private ApiDiffResult(List<ApiBreakage> breakages, List<ApiAddition> additions) {
        this.breakages = breakages;
        this.additions = additions;
    }

    /**
     * @return a list of breakages to the API contract
     */
    public List<ApiBreakage> breakages()
    {
        // The list is the one the builder filled, not a copy, so changes made through it are seen
        // by every holder of this result.
        return breakages;
    }

    /**
     * @return a list of additions to API contract
     */
    public List<ApiAddition> additions()
    {
        return additions;
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                    .add("breakages", breakages)
                    .add("additions", additions)
                    .toString();
    }


    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<ApiBreakage> breakages = new ArrayList<>();
        private final List<ApiAddition> additions = new ArrayList<>();

        Builder() {
        }

        public ApiDiffResult build() {
            // The builder's own lists are passed in, so the result and the builder share them.
            return new ApiDiffResult(breakages, additions);
        }

        /**
         * The name argument is stored as the finding's address; returning this lets several
         * findings be chained on one builder.
         */
        public Builder breakage(ApiDifference.Area area, ObjectAddress name, String reason, ApiDifference.Concern concern) {
            ApiBreakage breakage = new ApiBreakageImpl(area, name, reason, concern);
            breakages.add(breakage);
            return this;
        }
        public Builder addition(ApiDifference.Area area, ObjectAddress name, String reason, ApiDifference.Concern concern) {
            ApiAddition addition = new ApiAdditionImpl(area, name, reason, concern);
            additions.add(addition);
            return this;
        }
    }

    /**
     * Adds no state of its own; it exists so the same four fields can be typed as a breakage
     * rather than an addition.
     */
    private static class ApiBreakageImpl extends ApiDifferenceImpl implements ApiBreakage {
        ApiBreakageImpl(Area area, ObjectAddress address, String reason, Concern concern) {
            super(area, address, reason, concern);
        }
    }

    private static class ApiAdditionImpl extends ApiDifferenceImpl implements ApiAddition {
        ApiAdditionImpl(Area area, ObjectAddress address, String reason, Concern concern) {
            super(area, address, reason, concern);
        }
    }

    private static class ApiDifferenceImpl implements ApiDifference {
        private final ApiDifference.Area area;
        private final ObjectAddress address;
        private final String reason;
        private final ApiDifference.Concern concern;

        ApiDifferenceImpl(ApiDifference.Area area, ObjectAddress address, String reason, ApiDifference.Concern concern) {
            this.area = area;
            this.address = address;
            this.reason = reason;
            this.concern = concern;
        }

        @Override
        public ApiDifference.Area area() {
            return area;
        }

        @Override
        public ObjectAddress address() {
            return address;
        }

        @Override
        public String reason() {
            return reason;
        }

        @Override
        public ApiDifference.Concern concern() {
            return concern;
        }

        @Override
        public String toString() {
            // Both subclasses inherit this, so a breakage and an addition print the same prefix
            // and can only be told apart by which list they sit in.
            return "ApiDifferenceImpl{" +
                    "area=" + area +
                    ", address='" + address + '\'' +
                    ", concern='" + concern + '\'' +
                    ", reason='" + reason + '\'' +
                    '}';
        }
    }
}
