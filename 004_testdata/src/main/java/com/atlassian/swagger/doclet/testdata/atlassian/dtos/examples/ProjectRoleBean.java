/*
 * A JAXB root element named projectRole whose fields are read directly. Its id and name carry
 * descriptions from Jackson annotations. It has no setters and no constructor arguments, so the
 * fields are set only by reflective binding.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A project role, as answered after its actors are set.
 */
@XmlRootElement(name = "projectRole")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectRoleBean {
    @JsonPropertyDescription("The ID of the project role.")
    private Long id;

    @JsonPropertyDescription("The name of the project role.")
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
