package com.atlassian.swagger.diff;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.differs.InfoDiffer;
import com.atlassian.swagger.diff.differs.PathDiffer;
import com.atlassian.swagger.diff.differs.SchemeDiffer;
import com.atlassian.swagger.diff.differs.StringListDiffer;
import com.atlassian.swagger.diff.differs.TagDiffer;
import com.atlassian.swagger.diff.result.ApiDiffResult;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.DiffKit;

import io.swagger.models.Swagger;

/**
 * Computes the full difference between two specifications by running each area differ against one
 * shared context.
 */
public class SwaggerApiDiffer
{

    /**
     * Takes 2 API specifications and computes the differences between them
     *
     * @param baseline the original specification
     * @param target   the new specification which is being compared
     * @return a api difference result
     */
    public static ApiDiffResult diff(Swagger baseline, Swagger target)
    {
        // Every differ below writes into this one context, so all findings end up in the single
        // result built at the end.
        DiffContext ctx = new DiffContext(baseline, target);

        // paths
        PathDiffer.diff(ctx, baseline.getPaths(), target.getPaths());

        // top levels
        StringListDiffer.diff(ctx, ApiDifference.Area.Produces, "produces", baseline.getProduces(), target.getProduces());
        StringListDiffer.diff(ctx, ApiDifference.Area.Consumes, "consumes", baseline.getConsumes(), target.getConsumes());
        SchemeDiffer.diff(ctx, ApiDifference.Area.Scheme, baseline.getSchemes(), target.getSchemes());
        TagDiffer.diff(ctx, ApiDifference.Area.Tag, baseline.getTags(), target.getTags());
        // Attribute checks name the address they stand at, so the root ones run one level down.
        ctx.inAddress("info", () -> InfoDiffer.diff(ctx, baseline.getInfo(), target.getInfo()));

        // Host, base path and spec version are only ever reported as additions, never as
        // breakages.
        ctx.inAddress("global", () -> mildlyInterestingDiff(ctx, baseline, target));

        // Build last, after every differ has recorded its findings.
        return ctx.build();
    }

    /**
     * Compares the few remaining root fields under the Global area.
     */
    private static void mildlyInterestingDiff(DiffContext ctx, Swagger baseline, Swagger target)
    {
        DiffKit.CompareCtx compareCtx = DiffKit.CompareCtx.compareCtx(ctx, ApiDifference.Area.Global);
        DiffKit.CompareData<Swagger> compare = compareCtx.compareData(baseline, target);

        compare.check(Swagger::getHost, "getHost")
                .additions(DiffKit.EQUALITY());

        compare.check(Swagger::getBasePath, "getBasePath")
                .additions(DiffKit.EQUALITY());

        compare.check(Swagger::getSwagger, "getSwagger")
                .additions(DiffKit.EQUALITY());
    }

}
