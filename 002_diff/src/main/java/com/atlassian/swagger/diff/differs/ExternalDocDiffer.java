/*
 * Compares the description and URL of two external documentation blocks and reports any inequality
 * as an addition under the ExternalDoc area.
 */
package com.atlassian.swagger.diff.differs;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.DiffKit;

import io.swagger.models.ExternalDocs;

public class ExternalDocDiffer
{
    public static void diff(DiffContext ctx, ExternalDocs baseline, ExternalDocs target)
    {
        // Stops here when saneAdditionInput returns false, so the field checks below only run when
        // it accepts the pair.
        if (!DiffKit.saneAdditionInput(ctx, ApiDifference.Area.ExternalDoc, "externalDocs", baseline, target))
        {
            return;
        }

        DiffKit.CompareCtx compareCtx = DiffKit.CompareCtx.compareCtx(ctx, ApiDifference.Area.ExternalDoc);

        DiffKit.CompareData<ExternalDocs> compare = compareCtx.compareData(baseline, target);

        compare.check(ExternalDocs::getDescription, "getDescription")
                .additions(DiffKit.EQUALITY());

        compare.check(ExternalDocs::getUrl, "getUrl")
                .additions(DiffKit.EQUALITY());
    }
}
