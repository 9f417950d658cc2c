/*
 * Compares tag lists by tag name only and reports each newly added name as an addition at the
 * current address.
 */
package com.atlassian.swagger.diff.differs;

import static com.atlassian.swagger.diff.util.DiffKit.asList;
import static com.atlassian.swagger.diff.util.DiffKit.asSet;
import static java.lang.String.format;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.SetDiff;

import io.swagger.models.Tag;

import java.util.List;
import java.util.stream.Collectors;

public class TagDiffer {
    public static void diff(DiffContext ctx, ApiDifference.Area area, List<Tag> baseline, List<Tag> target){
        diffTags(ctx, area, tagName(baseline), tagName(target));

    }

    static void diffTags(DiffContext ctx, ApiDifference.Area area, List<String> baseline, List<String> target) {
        ApiDifference.Concern concern = ApiDifference.Concern.concern(area.toString());
        SetDiff<String> setDiff = SetDiff.diff(asSet(baseline), asSet(target));
        // Only additions are reported: a tag present in baseline but missing from target produces
        // no message, unlike StringListDiffer, which reports removals as breakages.
        setDiff.additions().forEach(val ->
                ctx.addition(area, concern, format("The '%s' object has a new '%s' with value '%s'", ctx.address(), "tag", val)));
    }

    private static List<String> tagName(List<Tag> l) {
        // Everything except the name is dropped here, so a tag whose name is unchanged never shows
        // a difference.
        return asList(l).stream().map(Tag::getName).collect(Collectors.toList());
    }
}
