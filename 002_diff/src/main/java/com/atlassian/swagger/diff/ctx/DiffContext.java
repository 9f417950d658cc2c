/*
 * Accumulates the differences found while two Swagger specifications are walked, tagging each with
 * a position in the specification. Callers descend into a path segment with inAddress, and each
 * breakage or addition call hands its report to one shared result builder, either at the current
 * address or at a child of it built from a name. build then turns everything recorded so far into
 * the result.
 */
package com.atlassian.swagger.diff.ctx;

import com.atlassian.swagger.diff.result.ApiDiffResult;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.result.ObjectAddress;

import io.swagger.models.Swagger;

/**
 * Mutable, stateful context object used throughout the swagger differ to keep track of the differences
 */
public class DiffContext
{
    /**
     * Default concerns: the breakage overloads without a concern use MISSING, and the addition
     * overloads without one use CHANGE.
     */
    private static final ApiDifference.Concern CHANGE = ApiDifference.Concern.concern("change");
    private static final ApiDifference.Concern MISSING = ApiDifference.Concern.concern("missing");

    private final ApiDiffResult.Builder builder;
    private final Swagger baseline;
    private final Swagger target;
    /**
     * Current position, and the only field that changes after construction; inAddress moves it
     * down and back up.
     */
    private ObjectAddress address;

    public DiffContext(Swagger baseline, Swagger target)
    {
        this.baseline = baseline;
        this.target = target;
        this.builder = ApiDiffResult.builder();
        this.address = new ObjectAddress();
    }

    public Swagger baseline()
    {
        return baseline;
    }

    public Swagger target()
    {
        return target;
    }

    /**
     * Files the report one segment below the current address without moving the current address,
     * as done for a removed parameter or path that is not walked further.
     */
    public ApiDiffResult.Builder breakage(ApiDifference.Area area, String name, String reason)
    {
        return builder.breakage(area, address(name), reason, MISSING);
    }

    public ApiDiffResult.Builder breakage(ApiDifference.Area area, ApiDifference.Concern concern, String name, String reason)
    {
        return builder.breakage(area, address(name), reason, concern);
    }

    public ApiDiffResult.Builder breakage(ApiDifference.Area area, String reason)
    {
        return builder.breakage(area, address(), reason, MISSING);
    }

    public ApiDiffResult.Builder breakage(ApiDifference.Area area, ApiDifference.Concern concern, String reason)
    {
        return builder.breakage(area, address(), reason, concern);
    }

    public ApiDiffResult.Builder addition(ApiDifference.Area area, String name, String reason)
    {
        return builder.addition(area, address(name), reason, CHANGE);
    }

    public ApiDiffResult.Builder addition(ApiDifference.Area area, ApiDifference.Concern concern, String name, String reason)
    {
        return builder.addition(area, address(name), reason, concern);
    }

    public ApiDiffResult.Builder addition(ApiDifference.Area area, String reason)
    {
        return builder.addition(area, address(), reason, CHANGE);
    }

    public ApiDiffResult.Builder addition(ApiDifference.Area area, ApiDifference.Concern concern, String reason)
    {
        return builder.addition(area, address(), reason, concern);
    }

    public ApiDiffResult build()
    {
        return builder.build();
    }

    /**
     * Descends by the segment's string form, runs the work, then ascends one level so later
     * sibling checks see the parent address again; nested calls therefore unwind in reverse order.
     */
    public <E> void inAddress(E segment, Runnable runnable)
    {
        address = address.descend(String.valueOf(segment));
        runnable.run();
        address = address.ascend();
    }


    public ObjectAddress address(String segment)
    {
        return address.descend(segment);
    }

    public ObjectAddress address()
    {
        return address;
    }

    @Override
    public String toString()
    {
        return address.toString();
    }
}
