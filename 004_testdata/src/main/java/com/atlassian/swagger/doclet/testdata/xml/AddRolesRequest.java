/*
 * Holds two lists, users and groups, as a request body for adding roles; Jackson field annotations
 * map them to JSON, and the two-argument constructor fills both.
 */
package com.atlassian.swagger.doclet.testdata.xml;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect
public class AddRolesRequest {
    @JsonProperty
    private List<String> users;

    @JsonProperty
    private List<String> groups;

    public AddRolesRequest() {
    }

    public AddRolesRequest(List<String> userKeys, List<String> groups) {
        this.users = userKeys;
        this.groups = groups;
    }

    /**
     * Returns the users list; the constructor stores its userKeys argument there.
     */
    public List<String> getUserKeys() {
        return users;
    }

    public List<String> getGroups() {
        return groups;
    }
}
