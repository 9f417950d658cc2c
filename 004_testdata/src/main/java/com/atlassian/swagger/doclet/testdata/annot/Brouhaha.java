/*
 * Six empty methods differing only in their @Consumes form: a two-string array, a one-element
 * array, a named value, an empty array, the bare annotation, or none.
 */
package com.atlassian.swagger.doclet.testdata.annot;

import javax.ws.rs.Consumes;

public class Brouhaha
{
    @Consumes({"a", "b"})
    public void arrayOfStrings()
    {
    }

    @Consumes({"c"})
    public void singleStringInArray()
    {
    }

    @Consumes(value = "d")
    public void singleStringValue()
    {
    }

    @Consumes({})
    public void emptyArray()
    {
    }

    @Consumes
    public void noValue()
    {
    }

    public void noAnnotation()
    {
    }
}
