/*
 * Compares two operations found under the same path and HTTP method, at the address PathDiffer has
 * already set. It checks deprecation, then media types, schemes and tags, then parameters,
 * responses and external docs, each handed to its own differ.
 */
package com.atlassian.swagger.diff.differs;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.DiffKit;

import io.swagger.models.Operation;

class OperationDiffer
{
    public static void diff(DiffContext ctx, Operation baseline, Operation target)
    {
        // deprecated
        if (DiffKit.asBool(baseline.isDeprecated()) && !DiffKit.asBool(target.isDeprecated()))
        {
            // Only losing the deprecated flag is a breakage; becoming deprecated reports nothing
            // here.
            ctx.breakage(ApiDifference.Area.Operation, String.format("The '%s' operation is no longer deprecated", ctx.address()));
        }

        // top levels
        StringListDiffer.diff(ctx, ApiDifference.Area.Operation, "produces", baseline.getProduces(), target.getProduces());
        StringListDiffer.diff(ctx, ApiDifference.Area.Operation, "consumes", baseline.getConsumes(), target.getConsumes());
        SchemeDiffer.diff(ctx, ApiDifference.Area.Operation, baseline.getSchemes(), target.getSchemes());
        // Operation tags go through diffTags, while the top-level tags use TagDiffer.diff.
        TagDiffer.diffTags(ctx, ApiDifference.Area.Operation, baseline.getTags(), target.getTags());

        // parameters
        ParameterDiffer.diff(ctx, DiffKit.asList(baseline.getParameters()), DiffKit.asList(target.getParameters()));

        // responses
        ResponseDiffer.diff(ctx, DiffKit.asMap(baseline.getResponses()), DiffKit.asMap(target.getResponses()));

        // external docs
        ExternalDocDiffer.diff(ctx, baseline.getExternalDocs(), target.getExternalDocs());
    }
}
