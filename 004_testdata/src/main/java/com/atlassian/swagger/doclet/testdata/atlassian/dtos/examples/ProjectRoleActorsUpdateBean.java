package com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples;

import com.atlassian.swagger.annotation.VersionedProperties;
import com.atlassian.swagger.annotation.VersionedProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Test data object whose field descriptions and static example are picked up by the Doclet.
 */
@XmlRootElement(name = "actor")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectRoleActorsUpdateBean {
    /**
     * These constants appear both in the field description and as keys in DOC_EXAMPLE, so the two
     * stay in step.
     */
    private static final String GROUP_ROLE_ACTOR_TYPE = "atlassian-group-role-actor";
    private static final String USER_ROLE_ACTOR_TYPE = "atlassian-user-role-actor";

    // TEST DATA: @JsonPropertyDescription is the default description for this field; @VersionedProperty
    // supplies the description for a matching dialect.
    @JsonPropertyDescription("The ID of the project role. Use <a href=\"#api-api-<ver>-role-get\">Get all project roles</a> to get a list of project role IDs.")
    @VersionedProperties({@VersionedProperty(dialect = "v2", description = "The v2 desc for id. The ID of the project role."),
            @VersionedProperty(dialect = "v3", description = "The v3 desc for id. The ID of the project role. Use <a href=\"#api-api-<ver>-role-get\">Get all project roles</a> to get a list of project role IDs.")
    })
    private Long id;

    // TEST DATA: @JsonPropertyDescription is the description for this field.
    @JsonPropertyDescription("The actors to add to the project role for the project. Provide the group name or account ID." +
            " User key may be provided instead of account ID when not in GDPR-strict mode, however this is deprecated behavior." +
            " Add groups using <code>" + GROUP_ROLE_ACTOR_TYPE + "</code>." +
            " Add users using <code>" + USER_ROLE_ACTOR_TYPE + "</code>.")
    private Map<String, String[]> categorisedActors;

    public ProjectRoleActorsUpdateBean() {
    }

    /**
     * The map is stored by reference, not copied. DOC_EXAMPLE passes an ImmutableMap, so its
     * entries keep insertion order: the user actor first, then the group.
     */
    public ProjectRoleActorsUpdateBean(Long id, Map<String, String[]> categorisedActors) {
        this.id = id;
        this.categorisedActors = categorisedActors;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the stored map and its arrays directly, so callers can change the arrays in place.
     */
    public Map<String, String[]> getCategorisedActors() {
        return categorisedActors;
    }

    // TEST DATA: The value of the field is used as the request body example
    public static ProjectRoleActorsUpdateBean DOC_EXAMPLE = new ProjectRoleActorsUpdateBean(10360L, ImmutableMap.of(
            USER_ROLE_ACTOR_TYPE, new String[]{"12345678-9abc-def1-2345-6789abcdef12"},
            GROUP_ROLE_ACTOR_TYPE, new String[]{"jira-developers"})
    );


}
