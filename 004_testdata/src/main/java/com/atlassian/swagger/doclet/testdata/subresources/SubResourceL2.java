/*
 * Marks the class XmlTransient for JAXB and declares one POST method, z, typed to return
 * SubSubData.
 */
package com.atlassian.swagger.doclet.testdata.subresources;

import javax.ws.rs.POST;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public class SubResourceL2
{
    @POST
    public SubSubData z()
    {
        return null;
    }
}
