/*
 * Wraps one OpenAPI object and hands out its info, tags, licence, contact and external docs,
 * creating and attaching each part the first time it is asked for. Callers can write into these
 * parts without null checks, and later calls return the same attached instance.
 */
package com.atlassian.swagger.doclet.parser.model;

import io.swagger.v3.oas.models.ExternalDocumentation;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.info.License;
import io.swagger.v3.oas.models.tags.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the OpenAPI model being built and creates its parts on first access
 */
public class ParseContext
{
    private final OpenAPI openAPI;

    public ParseContext(final OpenAPI openAPI)
    {
        // Null is rejected here, so the lazy accessors never need to check the root object.
        this.openAPI = Objects.requireNonNull(openAPI);
    }

    public OpenAPI openAPI()
    {
        return openAPI;
    }

    public Info info()
    {
        if (openAPI().getInfo() == null)
        {
            openAPI().setInfo(new Info());
        }

        return openAPI().getInfo();
    }

    public List<Tag> tags()
    {
        if (openAPI().getTags() == null)
        {
            openAPI().setTags(new ArrayList<>());
        }

        return openAPI().getTags();
    }

    /**
     * Goes through info(), so asking for the licence also creates the Info object when it is
     * missing; contact() works the same way.
     */
    public License licence()
    {
        if (info().getLicense() == null)
        {
            info().setLicense(new License());
        }

        return info().getLicense();
    }

    public Contact contact()
    {
        if (info().getContact() == null)
        {
            info().setContact(new Contact());
        }

        return info().getContact();
    }

    public ExternalDocumentation externalDocs()
    {
        if (openAPI().getExternalDocs() == null)
        {
            openAPI().setExternalDocs(new ExternalDocumentation());
        }

        return openAPI().getExternalDocs();
    }
}
