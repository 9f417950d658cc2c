/*
 * Compares the parameter lists of two operations. Names are turned into sets: names only in the
 * baseline are breakages, names only in the target are additions, and each shared name is compared
 * inside its own address segment. That comparison checks location and the required flag, then
 * pattern, then constraints specific to serializable or body parameters, and finally description
 * and access.
 */
package com.atlassian.swagger.diff.differs;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.result.ObjectAddress;
import com.atlassian.swagger.diff.util.DiffKit;
import com.atlassian.swagger.diff.util.SetDiff;

import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.SerializableParameter;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
class ParameterDiffer
{
    public static void diff(DiffContext ctx, List<Parameter> baseline, List<Parameter> target)
    {
        // parameters are matched by name only
        Set<String> baselineNames = baseline.stream().map(Parameter::getName).collect(Collectors.toSet());
        Set<String> targetNames = target.stream().map(Parameter::getName).collect(Collectors.toSet());

        // Going by how each set is reported below, missing holds baseline-only names, additions
        // holds target-only names and intersection holds the names both lists share.
        SetDiff<String> setDiff = SetDiff.diff(baselineNames, targetNames);

        setDiff.missing().forEach(parameterName ->
                ctx.breakage(ApiDifference.Area.Parameter, parameterName,
                        String.format("The parameter '%s' is missing", ctx.address(parameterName))));

        setDiff.additions().forEach(parameterName ->
                ctx.addition(ApiDifference.Area.Parameter, parameterName,
                        String.format("The parameter '%s' is new", ctx.address(parameterName))));

        // Inside inAddress, ctx.address() is already the parameter's own segment, so
        // paramAddr.last() later yields the parameter name for messages.
        setDiff.intersection().forEach(parameterName ->
                ctx.inAddress(parameterName,
                        () -> diffParameter(ctx, ctx.address(), find(baseline, parameterName), find(target, parameterName))));
    }

    private static void diffParameter(DiffContext ctx, ObjectAddress paramAddr, Parameter baseline, Parameter target)
    {
        // Location is compared ignoring case, so 'Query' against 'query' reports nothing, while
        // 'query' to 'header' is a breakage with concern 'in'.
        if (!baseline.getIn().equalsIgnoreCase(target.getIn()))
        {
            ctx.breakage(ApiDifference.Area.Parameter, ApiDifference.Concern.concern("in"),
                    String.format("The parameter '%s' has changed type from '%s' to '%s'",
                            paramAddr.last(), baseline.getIn(), target.getIn()));
        }
        // Becoming required breaks callers that omit the parameter, so it is a breakage; the
        // reverse transition below is only an addition.
        if (!baseline.getRequired() && target.getRequired())
        {
            ctx.breakage(ApiDifference.Area.Parameter, ApiDifference.Concern.concern("required"),
                    String.format("The parameter '%s' has changed from 'not required' to 'required'",
                            paramAddr.last()));
        }
        if (baseline.getRequired() && !target.getRequired())
        {
            ctx.addition(ApiDifference.Area.Parameter, ApiDifference.Concern.concern("required"),
                    String.format("The parameter '%s' has changed from 'required' to 'not required'",
                            paramAddr.last()));
        }

        DiffKit.CompareCtx compareCtx = DiffKit.CompareCtx.compareCtx(ctx, ApiDifference.Area.Parameter);
        DiffKit.CompareData<Parameter> compareData = compareCtx.compareData(baseline, target);

        // Any pattern inequality counts as a breakage, whatever the parameter class.
        compareData.check(Parameter::getPattern, "getPattern")
                .breakages(DiffKit.EQUALITY());

        // The type-specific check runs only when both parameters are of its class; a move to or
        // from the body is reported above as a change of location.
        if (baseline instanceof SerializableParameter && target instanceof SerializableParameter)
        {
            diffSerializableParameter(compareCtx, DiffKit.cast(baseline), DiffKit.cast(target));
        }
        if (baseline instanceof BodyParameter && target instanceof BodyParameter)
        {
            diffBodyParameter(ctx, DiffKit.cast(baseline), DiffKit.cast(target));
        }
        // Description and access run after the type-specific checks, and their differences are
        // reported only as additions.
        compareData.check(Parameter::getDescription, "getDescription")
                .additions(DiffKit.EQUALITY());

        compareData.check(Parameter::getAccess, "getAccess")
                .additions(DiffKit.EQUALITY());
    }

    /**
     * Every constraint here is reported as a breakage: equality for type, format, flags and
     * collection format, GT_CHECK for upper bounds, LT_CHECK for lower bounds and LIST_CHECK for
     * the enum values.
     */
    private static void diffSerializableParameter(DiffKit.CompareCtx compareCtx, SerializableParameter baseline, SerializableParameter target)
    {
        DiffKit.CompareData<SerializableParameter> compareData = compareCtx.compareData(baseline, target);

        // Type is the one check built with allowNulls(false); the others keep the builder's
        // default.
        compareData.check(SerializableParameter::getType, "getType")
                .allowNulls(false)
                .breakages(DiffKit.EQUALITY());

        compareData.check(SerializableParameter::getFormat, "getFormat")
                .breakages(DiffKit.EQUALITY());

        compareData.check(SerializableParameter::isUniqueItems, "isUniqueItems")
                .breakages(DiffKit.EQUALITY());

        compareData.check(SerializableParameter::isExclusiveMaximum, "isExclusiveMaximum")
                .breakages(DiffKit.EQUALITY());

        compareData.check(SerializableParameter::isExclusiveMinimum, "isExclusiveMinimum")
                .breakages(DiffKit.EQUALITY());

        compareData.check(SerializableParameter::getCollectionFormat, "getCollectionFormat")
                .breakages(DiffKit.EQUALITY());

        compareData.check(SerializableParameter::getMaximum, "getMaximum")
                .breakages(DiffKit.GT_CHECK());

        compareData.check(SerializableParameter::getMinimum, "getMinimum")
                .breakages(DiffKit.LT_CHECK());

        compareData.check(SerializableParameter::getMaxItems, "getMaxItems")
                .breakages(DiffKit.GT_CHECK());

        compareData.check(SerializableParameter::getMinItems, "getMinItems")
                .breakages(DiffKit.LT_CHECK());

        compareData.check(SerializableParameter::getMaxLength, "getMaxLength")
                .breakages(DiffKit.GT_CHECK());

        compareData.check(SerializableParameter::getMinLength, "getMinLength")
                .breakages(DiffKit.LT_CHECK());

        compareData.check(SerializableParameter::getEnum, "getEnum")
                .breakages(DiffKit.LIST_CHECK());

        // Item schemas are compared through the DiffContext held by compareCtx.
        SchemaDiffer.diff(compareCtx.getCtx(), baseline.getItems(), target.getItems());
    }

    /**
     * Body parameters carry a schema instead of simple constraints, so only the schemas are
     * compared, through diffBody.
     */
    private static void diffBodyParameter(DiffContext ctx, BodyParameter baseline, BodyParameter target)
    {
        SchemaDiffer.diffBody(ctx, baseline.getSchema(), target.getSchema());
    }

    /**
     * Called only with names from the intersection, so a match exists in both lists; when several
     * parameters share a name, only the first is compared.
     */
    private static Parameter find(List<Parameter> parameters, String parameterName)
    {
        return parameters.stream().filter(p -> p.getName().equals(parameterName)).findFirst().get();
    }
}
