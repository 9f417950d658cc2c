/*
 * Carries two string fields that are bound as JAXB XML elements.
 */
package com.atlassian.swagger.doclet.testdata.xml;

import javax.xml.bind.annotation.XmlElement;

public class Koala {

    @XmlElement
    String name;

    @XmlElement
    public String favFood;
}
