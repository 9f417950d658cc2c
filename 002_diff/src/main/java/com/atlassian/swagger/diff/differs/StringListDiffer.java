/*
 * Compares two string lists as sets and reports each value found only in baseline as a breakage
 * and each value found only in target as an addition, at the current address.
 */
package com.atlassian.swagger.diff.differs;

import static com.atlassian.swagger.diff.util.DiffKit.asSet;
import static java.lang.String.format;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.SetDiff;

import java.util.List;

public class StringListDiffer{
    public static void diff(DiffContext ctx, ApiDifference.Area area, String type, List<String> baseline, List<String> target) {
        // The concern comes from the area's string form, so every message from one call shares the
        // same concern.
        ApiDifference.Concern concern = ApiDifference.Concern.concern(area.toString());
        SetDiff<String> setDiff = SetDiff.diff(asSet(baseline), asSet(target));
        setDiff.missing().forEach(val -> ctx.breakage(area, concern, format("The '%s' object no longer has a '%s' with value '%s'", ctx.address(), type, val)));
        setDiff.additions().forEach(val -> ctx.addition(area, concern, format("The '%s' object has a new '%s' with value '%s'", ctx.address(), type, val)));
    }
}
