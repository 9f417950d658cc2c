/*
 * Compares two info blocks: description, terms of service, title and version, then the licence and
 * contact blocks when saneAdditionInput accepts each pair. Every field difference found by the
 * checks below is reported as an addition, and all of them share one comparison context in the
 * Info area.
 */
package com.atlassian.swagger.diff.differs;

import com.atlassian.swagger.diff.ctx.DiffContext;
import com.atlassian.swagger.diff.result.ApiDifference;
import com.atlassian.swagger.diff.util.DiffKit;

import io.swagger.models.Contact;
import io.swagger.models.Info;
import io.swagger.models.License;

public class InfoDiffer
{

    public static void diff(DiffContext ctx, Info baseline, Info target)
    {
        // Returns before any field check when the top-level pair is rejected, so the licence and
        // contact blocks are not examined either.
        if (!DiffKit.saneAdditionInput(ctx, ApiDifference.Area.Info, "info", baseline, target))
        {
            return;
        }

        DiffKit.CompareCtx compareCtx = DiffKit.CompareCtx.compareCtx(ctx, ApiDifference.Area.Info);

        DiffKit.CompareData<Info> compare = compareCtx.compareData(baseline, target);

        compare.check(Info::getDescription, "getDescription")
                .additions(DiffKit.EQUALITY());

        compare.check(Info::getTermsOfService, "getTermsOfService")
                .additions(DiffKit.EQUALITY());

        compare.check(Info::getTitle, "getTitle")
                .additions(DiffKit.EQUALITY());

        compare.check(Info::getVersion, "getVersion")
                .additions(DiffKit.EQUALITY());

        // The licence and contact blocks are guarded separately, so rejecting one does not skip
        // the other; their field checks reuse the Info context and plain names such as getName, so
        // they carry no licence or contact segment of their own.
        if (DiffKit.saneAdditionInput(ctx, ApiDifference.Area.Info, "licence", baseline.getLicense(), target.getLicense()))
        {
            DiffKit.CompareData<License> compareLicence = compareCtx.compareData(baseline.getLicense(), target.getLicense());

            compareLicence.check(License::getName, "getName")
                    .additions(DiffKit.EQUALITY());

            compareLicence.check(License::getUrl, "getUrl")
                    .additions(DiffKit.EQUALITY());
        }

        if (DiffKit.saneAdditionInput(ctx, ApiDifference.Area.Info, "contact", baseline.getContact(), target.getContact()))
        {
            DiffKit.CompareData<Contact> compareContact = compareCtx.compareData(baseline.getContact(), target.getContact());

            compareContact.check(Contact::getName, "getName")
                    .additions(DiffKit.EQUALITY());

            compareContact.check(Contact::getUrl, "getUrl")
                    .additions(DiffKit.EQUALITY());

            compareContact.check(Contact::getEmail, "getEmail")
                    .additions(DiffKit.EQUALITY());
        }
    }
}
