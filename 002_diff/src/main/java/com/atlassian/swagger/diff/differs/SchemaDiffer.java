/*
 * Compares a baseline and a target Swagger schema and records each difference on the shared
 * DiffContext, as an addition or a breakage in the Model area. Entry points start from a response
 * schema, a single property or a body model. Properties go through diffPropertiesInternal,
 * references are looked up in each side's definitions and compared as models, and each model
 * property goes to diffProperty, which runs generic checks and then subtype checks. DiffContext
 * carries the current address, which inAddress extends with nested names, and one seenTypes set is
 * passed through a whole traversal so that a referenced model is not visited twice.
 */
package com.atlassian.swagger.diff.differs;

import static com.atlassian.swagger.diff.result.ApiDifference.Area.Model;
import static com.atlassian.swagger.diff.util.DiffKit.EQUALITY;
import static com.atlassian.swagger.diff.util.DiffKit.GT_CHECK;
import static com.atlassian.swagger.diff.util.DiffKit.LESS_STRICT_TO_MORE_STRICT;
import static com.atlassian.swagger.diff.util.DiffKit.LIST_CHECK;
import static com.atlassian.swagger.diff.util.DiffKit.LT_CHECK;
import static com.atlassian.swagger.diff.util.DiffKit.cast;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.DiffKit.CompareCtx;
import com.atlassian.swagger.diff.util.DiffKit.CompareData;
import com.atlassian.swagger.diff.util.SetDiff;
import com.google.common.base.Objects;

import io.swagger.models.Model;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.properties.AbstractNumericProperty;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.BinaryProperty;
import io.swagger.models.properties.DateProperty;
import io.swagger.models.properties.DateTimeProperty;
import io.swagger.models.properties.DoubleProperty;
import io.swagger.models.properties.FloatProperty;
import io.swagger.models.properties.IntegerProperty;
import io.swagger.models.properties.LongProperty;
import io.swagger.models.properties.ObjectProperty;
import io.swagger.models.properties.PasswordProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;
import io.swagger.models.properties.StringProperty;
import io.swagger.models.properties.UUIDProperty;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

class SchemaDiffer {

    /**
     * Compares the schemas attached to two responses; a null schema on either side is handled
     * downstream by sensibleInput, but the Response objects themselves are dereferenced here.
     */
    public static void diff(DiffContext ctx, Response baseline, Response target) {
        diff(ctx, baseline.getSchema(), target.getSchema());
    }

    static void diff(DiffContext ctx, Property baseline, Property target) {
        // A fresh set for each call, so refs seen in one comparison never suppress another
        // comparison.
        Set<String> seenTypes = new HashSet<>();
        diffPropertiesInternal(ctx, baseline, target, seenTypes);
    }

    static void diffBody(DiffContext ctx, Model baseline, Model target) {
        Set<String> seenTypes = new HashSet<>();
        // The null check runs at the caller's address, before 'body' is pushed, so a body present
        // on one side only is reported against the current address rather than under 'body'.
        if (!sensibleInput(ctx, baseline, target, ctx.address())) {
            return;
        }
        // diffModels gets 'body' as the name it uses in its messages.
        ctx.inAddress("body", () -> diffModels(ctx, "body", baseline, target, seenTypes));
    }

    /**
     * Returns true only when both sides are present. When both are null there is nothing to
     * compare and nothing is reported; a value only in target is an addition, and a value only in
     * baseline is a breakage. reporterName only labels the message.
     */
    private static boolean sensibleInput(DiffContext ctx, Object baseline, Object target, Object reporterName) {
        if (baseline == null && target == null) {
            return false;
        }
        if (baseline == null) {
            ctx.addition(Model, String.format("Type info introduced for '%s'", reporterName));
            return false;
        }
        if (target == null) {
            ctx.breakage(Model, String.format("Type info removed for '%s'", reporterName));
            return false;
        }
        return true;
    }

    private static void diffPropertiesInternal(DiffContext ctx, Property baseline, Property target, Set<String> seenTypes) {
        if (!sensibleInput(ctx, baseline, target, ctx.address())) {
            return;
        }
        // If either side is a reference, the pair takes the ref path; checkSameRef there throws
        // IllegalStateException when the other side is an inline property, so a switch between an
        // inline and a referenced schema aborts the diff instead of being reported.
        if (baseline instanceof RefProperty || target instanceof RefProperty) {
            diffRefProperty(ctx, baseline, target, seenTypes);
        } else {
            // Inline properties are pushed onto the address under baseline's name, or 'n/a' when
            // baseline has none; the target's name is not consulted.
            String addressName = StringUtils.defaultString(baseline.getName(), "n/a");
            ctx.inAddress(addressName, () -> diffProperty(ctx, baseline, target, seenTypes));
        }
    }

    private static void diffRefProperty(DiffContext ctx, Property baseline, Property target, Set<String> seenTypes) {
        // Both sides are non-null here because sensibleInput has passed, and both must name the
        // same simple ref.
        checkSameRef(baseline, target);

        // The key kept in seenTypes is baseline's full $ref string, while the definition lookup
        // below uses the simple ref name.
        String refName = ref(baseline).get$ref();
        // seenTypes is never cleared during a traversal, so this returns on a cycle and also on
        // any later reference to a model already compared. For example, if two properties point at
        // the same definition, only the first is diffed.
        if (seenTypes.contains(refName)) {
            // We found a circular reference. Time to bail:
            return;
        }
        // Recorded before recursing, so a model that refers back to itself, directly or through
        // other models, stops on its second visit.
        seenTypes.add(refName);
        // Each model is looked up in its own spec's definitions by the simple ref name. A
        // definition on one side only is reported by sensibleInput.
        Model baselineModel = getReferencedModel(ctx.baseline(), baseline);
        Model targetModel = getReferencedModel(ctx.target(), target);
        if (!sensibleInput(ctx, baselineModel, targetModel, refName)) {
            return;
        }
        // The model's properties are reported under the ref name, both in the address and in the
        // messages.
        ctx.inAddress(refName, () -> diffModels(ctx, refName, baselineModel, targetModel, seenTypes));
    }

    private static void diffModels(DiffContext ctx, String refName, Model baseline, Model target, Set<String> seenTypes) {
        // External docs are compared first. The property maps are then compared by key: names only
        // in baseline are breakages, names only in target are additions, and shared names are
        // diffed one by one under their own address.
        ExternalDocDiffer.diff(ctx, baseline.getExternalDocs(), target.getExternalDocs());
        SetDiff<String> propNamesDiff = SetDiff.diffKeys(baseline.getProperties(), target.getProperties());
        propNamesDiff.missing().forEach(prop -> ctx.breakage(Model, prop, String.format("Property '%s' is missing from '%s'", prop, refName)));
        propNamesDiff.additions().forEach(prop -> ctx.addition(Model, prop, String.format("Property '%s' was added to '%s'", prop, refName)));
        propNamesDiff.intersection().forEach(propName -> {
            ctx.inAddress(propName, () -> {
                Property p1 = baseline.getProperties().get(propName);
                Property p2 = target.getProperties().get(propName);
                // Shared properties go straight to diffProperty rather than
                // diffPropertiesInternal; a referenced property reaches the ref path through the
                // RefProperty branch at the end of diffProperty, after its generic checks.
                diffProperty(ctx, p1, p2, seenTypes);
            });
        });

    }

    /**
     * The same key comparison as diffModels, applied to an ObjectProperty's inline property map;
     * the messages name the current address because an inline object has no ref name.
     */
    private static void diffMapOfProperties(DiffContext ctx, Map<String, Property> baseline, Map<String, Property> target, Set<String> seenTypes) {
        SetDiff<String> propNamesDiff = SetDiff.diffKeys(baseline, target);
        propNamesDiff.missing().forEach(prop -> ctx.breakage(Model, prop, String.format("Property '%s' is missing from '%s'", prop, ctx.address())));
        propNamesDiff.additions().forEach(prop -> ctx.addition(Model, prop, String.format("Property '%s' was added to '%s'", prop, ctx.address())));
        propNamesDiff.intersection().forEach(propName -> {
            ctx.inAddress(propName, () -> {
                Property p1 = baseline.get(propName);
                Property p2 = target.get(propName);
                diffProperty(ctx, p1, p2, seenTypes);
            });
        });

    }

    private static void diffProperty(DiffContext ctx, Property baseline, Property target, Set<String> seenTypes) {
        // Every check below reports into the Model area at the current address.
        CompareCtx compareCtx = CompareCtx.compareCtx(ctx, ApiDifference.Area.Model);
        CompareData<Property> compareData = compareCtx.compareData(baseline, target);

        compareData.check(Property::getRequired, "getRequired").allowNulls(false).breakages(LESS_STRICT_TO_MORE_STRICT());
        // Unlike required, which must be non-null on both sides, readOnly goes through nvlbool, so
        // an absent flag counts as false rather than as null.
        compareData.check(nvlbool(Property::getReadOnly), "getReadOnly").breakages(LESS_STRICT_TO_MORE_STRICT());
        // When the type check fails, the method stops here: the subtype checks below cast target
        // to baseline's class, which assumes both sides have the same type.
        if (!compareData.check(Property::getType, "getType").allowNulls(false).breakages(EQUALITY())) {
            return;
        }
        compareData.check(Property::getFormat, "getFormat").breakages(EQUALITY());
        // These are separate ifs, not else-if, so a property matching several types gets every
        // matching check; numeric subtypes are split further inside diffNumericProperty.
        if (baseline instanceof StringProperty) {
            diffStringProperty(compareCtx, cast(baseline), cast(target));
        }
        if (baseline instanceof ArrayProperty) {
            diffArrayProperty(compareCtx, cast(baseline), cast(target));
        }
        if (baseline instanceof UUIDProperty) {
            diffUUIDProperty(compareCtx, cast(baseline), cast(target));
        }
        if (baseline instanceof PasswordProperty) {
            diffPasswordProperty(compareCtx, cast(baseline), cast(target));
        }
        if (baseline instanceof DateTimeProperty) {
            diffDateTimeProperty(compareCtx, cast(baseline), cast(target));
        }
        if (baseline instanceof AbstractNumericProperty) {
            diffNumericProperty(compareCtx, cast(baseline), cast(target));
        }
        if (baseline instanceof BinaryProperty) {
            diffBinaryProperty(compareCtx, cast(baseline), cast(target));
        }
        if (baseline instanceof DateProperty) {
            diffDateProperty(compareCtx, cast(baseline), cast(target));
        }
        // A RefProperty coming from a model's or object's property map is handed back to
        // diffPropertiesInternal, which takes the ref path and resolves the definition; seenTypes
        // goes along, so cycles still stop.
        if (baseline instanceof RefProperty) {
            diffPropertiesInternal(ctx, baseline, target, seenTypes);
        }

        // Inline object properties are compared key by key; target is cast to ObjectProperty on
        // the strength of baseline's class.
        if (baseline instanceof ObjectProperty) {
            Map<String, Property> baselineProperties = ((ObjectProperty) baseline).getProperties();
            Map<String, Property> targetProperties = ((ObjectProperty) target).getProperties();
            diffMapOfProperties(ctx, baselineProperties, targetProperties, seenTypes);
        }
    }

    private static void diffDateProperty(CompareCtx ctx, DateProperty baseline, DateProperty target) {
        CompareData<DateProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(DateProperty::getEnum, "getEnum").breakages(LIST_CHECK());
    }

    /**
     * Binary properties get the same length, pattern and enum checks as strings.
     */
    private static void diffBinaryProperty(CompareCtx ctx, BinaryProperty baseline, BinaryProperty target) {
        CompareData<BinaryProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(BinaryProperty::getMaxLength, "getMaxLength").breakages(GT_CHECK());
        compareData.check(BinaryProperty::getMinLength, "getMinLength").breakages(LT_CHECK());
        compareData.check(BinaryProperty::getPattern, "getPattern").breakages(EQUALITY());
        compareData.check(BinaryProperty::getEnum, "getEnum").breakages(LIST_CHECK());
    }

    private static void diffNumericProperty(CompareCtx ctx, AbstractNumericProperty baseline, AbstractNumericProperty target) {
        CompareData<AbstractNumericProperty> compareData = ctx.compareData(baseline, target);

        // The bounds of the base numeric type are checked here once for every numeric subtype;
        // only the enum check depends on the subtype.
        compareData.check(AbstractNumericProperty::getMaximum, "getMaximum").breakages(GT_CHECK());
        compareData.check(AbstractNumericProperty::getMinimum, "getMinimum").breakages(LT_CHECK());

        compareData.check(AbstractNumericProperty::getExclusiveMaximum, "getExclusiveMaximum").breakages(EQUALITY());
        compareData.check(AbstractNumericProperty::getExclusiveMinimum, "getExclusiveMinimum").breakages(EQUALITY());

        // Each numeric subtype compares its enum with EQUALITY, whereas the string, binary, date
        // and password enums use LIST_CHECK.
        if (baseline instanceof IntegerProperty) {
            diffIntegerProperty(ctx, cast(baseline), cast(target));
        }

        if (baseline instanceof LongProperty) {
            diffLongProperty(ctx, cast(baseline), cast(target));
        }

        if (baseline instanceof DoubleProperty) {
            diffDoubleProperty(ctx, cast(baseline), cast(target));
        }

        if (baseline instanceof FloatProperty) {
            diffFloatProperty(ctx, cast(baseline), cast(target));
        }
    }

    private static void diffIntegerProperty(CompareCtx ctx, IntegerProperty baseline, IntegerProperty target) {
        CompareData<IntegerProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(IntegerProperty::getEnum, "getEnum").breakages(EQUALITY());
    }

    private static void diffLongProperty(CompareCtx ctx, LongProperty baseline, LongProperty target) {
        CompareData<LongProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(LongProperty::getEnum, "getEnum").breakages(EQUALITY());
    }

    private static void diffDoubleProperty(CompareCtx ctx, DoubleProperty baseline, DoubleProperty target) {
        CompareData<DoubleProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(DoubleProperty::getEnum, "getEnum").breakages(EQUALITY());
    }

    private static void diffFloatProperty(CompareCtx ctx, FloatProperty baseline, FloatProperty target) {
        CompareData<FloatProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(FloatProperty::getEnum, "getEnum").breakages(EQUALITY());
    }

    private static void diffDateTimeProperty(CompareCtx ctx, DateTimeProperty baseline, DateTimeProperty target) {
        CompareData<DateTimeProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(DateTimeProperty::getEnum, "getEnum").breakages(LIST_CHECK());
    }

    private static void diffPasswordProperty(CompareCtx ctx, PasswordProperty baseline, PasswordProperty target) {
        CompareData<PasswordProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(PasswordProperty::getMaxLength, "getMaxLength").breakages(GT_CHECK());
        compareData.check(PasswordProperty::getMinLength, "getMinLength").breakages(LT_CHECK());
        compareData.check(PasswordProperty::getPattern, "getPattern").breakages(EQUALITY());
        compareData.check(PasswordProperty::getEnum, "getEnum").breakages(LIST_CHECK());
    }

    private static void diffUUIDProperty(CompareCtx ctx, UUIDProperty baseline, UUIDProperty target) {
        CompareData<UUIDProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(UUIDProperty::getMaxLength, "getMaxLength").breakages(GT_CHECK());
        compareData.check(UUIDProperty::getMinLength, "getMinLength").breakages(LT_CHECK());
        compareData.check(UUIDProperty::getPattern, "getPattern").breakages(EQUALITY());
        compareData.check(UUIDProperty::getEnum, "getEnum").breakages(LIST_CHECK());
    }



    /**
     * For arrays, this method compares only the item-count limits and the uniqueness flag.
     */
    private static void diffArrayProperty(CompareCtx ctx, ArrayProperty baseline, ArrayProperty target) {
        CompareData<ArrayProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(ArrayProperty::getMaxItems, "getMaxItems").breakages(GT_CHECK());
        compareData.check(ArrayProperty::getMinItems, "getMinItems").breakages(LT_CHECK());
        compareData.check(ArrayProperty::getUniqueItems, "getUniqueItems").breakages(EQUALITY());
    }

    /**
     * The same four checks as the password and UUID differs: the two length bounds, the pattern
     * and the enum values.
     */
    private static void diffStringProperty(CompareCtx ctx, StringProperty baseline, StringProperty target) {
        CompareData<StringProperty> compareData = ctx.compareData(baseline, target);
        compareData.check(StringProperty::getMaxLength, "getMaxLength").breakages(GT_CHECK());
        compareData.check(StringProperty::getMinLength, "getMinLength").breakages(LT_CHECK());
        compareData.check(StringProperty::getPattern, "getPattern").breakages(EQUALITY());
        compareData.check(StringProperty::getEnum, "getEnum").breakages(LIST_CHECK());
    }

    // Treats a null Boolean result as false.
    private static <T> Function<T, Boolean> nvlbool(Function<T, Boolean> f) {
        // Wraps a getter so that null and false compare equal; for example, readOnly unset on
        // baseline and false on target gives false on both sides and no difference.
        return property -> {
            Boolean val =  f.apply(property);
            return val == null ? false : val;
        };
    }

    /**
     * Throws IllegalStateException unless both sides are references with the same simple ref name.
     * It is only called after sensibleInput has passed, so neither side is null here, even though
     * assertReference lets null through.
     */
    private static void checkSameRef(Property baseline, Property target) {
        assertReference(baseline);
        assertReference(target);
        if (!Objects.equal(ref(baseline).getSimpleRef(), ref(target).getSimpleRef())) {
            throw new IllegalStateException(baseline + " and " + target + " are not referencing the same.. reference!?");
        }
    }

    /**
     * Null passes silently; any non-null property that is not a reference throws, with its type in
     * the message.
     */
    private static void assertReference(Property schema) {
        if (schema == null) {
            return;
        }
        if (!(schema instanceof RefProperty)) {
            throw new IllegalStateException(schema.getType() + " is not supported here");
        }
    }

    /**
     * Unchecked cast; callers use it only after assertReference or an instanceof check has passed.
     */
    private static RefProperty ref(Property prop) {
        return (RefProperty) prop;
    }

    private static Model getReferencedModel(Swagger spec, Property prop) {
        // Returns null when the spec has no definition under that simple ref name, or none at all.
        return spec.getDefinitions() == null ? null : spec.getDefinitions().get(ref(prop).getSimpleRef());
    }

}
