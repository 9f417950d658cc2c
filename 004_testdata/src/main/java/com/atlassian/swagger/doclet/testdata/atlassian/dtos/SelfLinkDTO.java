/*
 * A bean with one URI property, self, which Jackson 1 sets through the annotated constructor and
 * reads back through getSelf.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import java.net.URI;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The link to the entity itself.
 */
@JsonAutoDetect
public class SelfLinkDTO {
    private final URI self;

    @JsonCreator
    public SelfLinkDTO(@JsonProperty("self") URI self) {
        this.self = self;
    }

    public URI getSelf() {
        return self;
    }
}
