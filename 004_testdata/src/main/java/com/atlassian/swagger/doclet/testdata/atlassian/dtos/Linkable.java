/*
 * An interface whose default getSelf reads the self URI from get_links, hidden from JSON by
 * JsonIgnore.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import java.net.URI;

import org.codehaus.jackson.annotate.JsonIgnore;

public interface Linkable<L extends SelfLinkDTO>
{
    L get_links();

    @JsonIgnore
    default URI getSelf()
    {
        return get_links().getSelf();
    }
}
