/*
 * Compares the path maps of two specifications at two levels: path keys first, then the HTTP
 * methods defined on each shared path. Keys present only in the baseline are breakages and keys
 * only in the target are additions, both filed one segment below the current address. Each shared
 * key is entered with inAddress before going deeper, so an operation is compared at an address
 * made of its path and method.
 */
package com.atlassian.swagger.diff.differs;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.SetDiff;

import io.swagger.models.HttpMethod;
import io.swagger.models.Path;

import java.util.Map;

public class PathDiffer
{

    public static void diff(DiffContext ctx, Map<String, Path> baseline, Map<String, Path> target)
    {
        SetDiff<String> setDiff = SetDiff.diffKeys(baseline, target);

        setDiff.missing().forEach(path ->
                ctx.breakage(ApiDifference.Area.Path, path,
                        String.format("The path '%s' is missing", ctx.address(path))));

        setDiff.additions().forEach(path ->
                ctx.addition(ApiDifference.Area.Path, path,
                        String.format("The path '%s' is new", ctx.address(path))));

        setDiff.intersection().forEach(path ->
                ctx.inAddress(path,
                        () -> diffPath(ctx, baseline.get(path), target.get(path))));
    }

    private static void diffPath(DiffContext ctx, Path baseline, Path target)
    {
        SetDiff<HttpMethod> setDiff = SetDiff.diffKeys(baseline.getOperationMap(), target.getOperationMap());

        setDiff.missing().forEach(method ->
                ctx.breakage(ApiDifference.Area.Operation, method.name(),
                        String.format("The http method '%s' is missing", ctx.address(method.name()))));

        setDiff.additions().forEach(method ->
                ctx.addition(ApiDifference.Area.Operation, method.name(),
                        String.format("The http method '%s' is new", ctx.address(method.name()))));

        // The HttpMethod key itself is passed as the segment; inAddress turns it into its string
        // form.
        setDiff.intersection().forEach(httpMethod ->
                ctx.inAddress(httpMethod,
                        () -> OperationDiffer.diff(ctx, baseline.getOperationMap().get(httpMethod), target.getOperationMap().get(httpMethod))));
    }
}
