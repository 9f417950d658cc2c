package com.atlassian.swagger.doclet.testdata.subresources;

/**
 * What the level 2 sub-resource answers with.
 */
public class SubSubData
{
    public String data;
}
