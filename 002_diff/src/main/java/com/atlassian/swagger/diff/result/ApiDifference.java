package com.atlassian.swagger.diff.result;

import java.util.Objects;

/**
 * An API addition or breakage class that knows the area of the API that was impacted and some descriptive
 * text to explain the addition or breakage.
 *
 * @see ApiBreakage
 * @see ApiAddition
 */
public interface ApiDifference
{
    /**
     * The different chunks that the API is logically separable into
     */
    enum Area { Path, Operation, Parameter, Response, Model, Produces, Consumes, Scheme, Tag, Info, ExternalDoc, SecurityRequirement, Global }

    /**
     * Wraps a free-text label. Two instances are equal when their text is equal, and null text is
     * allowed, so concern(null) equals concern(null).
     */
    class Concern
    {
        private final String concern;

        private Concern(String concern)
        {
            this.concern = concern;
        }

        @Override
        public String toString()
        {
            return concern;
        }

        /**
         * Always builds a new instance, so compare concerns with equals(), never with ==.
         */
        public static Concern concern(String concern)
        {
            return new Concern(concern);
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;

            if (o == null || getClass() != o.getClass()) return false;

            Concern concern1 = (Concern) o;

            return Objects.equals(concern, concern1.concern);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(concern);
        }
    }

    /**
     * @return the area of the API that has the difference
     */
    Area area();

    /**
     * @return the {@link ObjectAddress} of the difference
     */
    ObjectAddress address();

    /**
     * @return the reason fo the difference
     */
    String reason();

    /**
     * @return the concern that we think that should be examined
     */
    Concern concern();
}
