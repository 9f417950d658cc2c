/*
 * Attaches the narrative documents from the options to an OpenAPI model under the
 * x-atlassian-narrative extension, only when at least one is present, and returns the same model
 * instance.
 */
package com.atlassian.swagger.doclet.narrative;

import com.atlassian.swagger.doclet.options.DocletOptions;

import io.swagger.v3.oas.models.OpenAPI;

public class NarrativeDocProducer
{

    private final DocletOptions docletOptions;

    public NarrativeDocProducer(DocletOptions docletOptions)
    {
        this.docletOptions = docletOptions;
    }

    public OpenAPI addNarrativeDocs(OpenAPI openAPI)
    {
        if (docletOptions.hasNarrativeDocs())
        {
            openAPI.addExtension("x-atlassian-narrative", docletOptions.getNarrativeDocs());
        }
        return openAPI;
    }
}
