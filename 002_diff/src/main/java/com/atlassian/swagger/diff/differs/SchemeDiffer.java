/*
 * Compares the schemes of baseline and target by turning each Scheme into its string value and
 * passing both lists to StringListDiffer under the type name 'scheme'.
 */
package com.atlassian.swagger.diff.differs;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.DiffKit;

import io.swagger.models.Scheme;

import java.util.List;
import java.util.stream.Collectors;

public class SchemeDiffer {
    public static void diff(DiffContext ctx , ApiDifference.Area area, List<Scheme> baseline, List<Scheme> target){
        StringListDiffer.diff(ctx, area, "scheme",
                DiffKit.asList(baseline).stream().map(Scheme::toValue).collect(Collectors.toList()),
                DiffKit.asList(target).stream().map(Scheme::toValue).collect(Collectors.toList()));
    }
}
