/*
 * Compares the responses of two operations keyed by status code, descending into each shared code
 * to compare its schema.
 */
package com.atlassian.swagger.diff.differs;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.SetDiff;

import io.swagger.models.Response;

import java.util.Map;

class ResponseDiffer
{
    public static void diff(DiffContext ctx, Map<String, Response> baseline, Map<String, Response> target)
    {
        SetDiff<String> setDiff = SetDiff.diffKeys(baseline, target);

        setDiff.missing().forEach(responseCode ->
                ctx.breakage(ApiDifference.Area.Response, responseCode,
                        String.format("The operation response '%s' no longer returns '%s'",
                                ctx.address(responseCode), responseCode)));

        // Unlike paths and parameters, a response code that only the target has is reported as a
        // breakage, not an addition, just like a removed one.
        setDiff.additions().forEach(responseCode ->
                ctx.breakage(ApiDifference.Area.Response, responseCode,
                        String.format("The operation response '%s' has new '%s' return code",
                                ctx.address(responseCode), responseCode)));

        // Each shared code becomes an address segment before the two Response objects go to
        // SchemaDiffer.
        setDiff.intersection().forEach(responseCode ->
                ctx.inAddress(responseCode,
                        () -> SchemaDiffer.diff(ctx, baseline.get(responseCode), target.get(responseCode))));
    }

}
