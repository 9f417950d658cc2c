// Stand-in for the Atlassian REST doclet's class of the same name, which no public registry serves.
package com.atlassian.plugins.rest.doclet.generators.schema;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * A JSON schema, written by Jackson as the JSON it holds.
 */
public final class Schema {

    private final JsonNode json;

    Schema(JsonNode json) {
        this.json = json;
    }

    @JsonValue
    JsonNode json() {
        return json;
    }
}
