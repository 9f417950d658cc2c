package com.atlassian.swagger.doclet.testdata.invalid.mirror;

/**
 * Shares its simple name with invalid.DoubleSandwich.
 */
public class DoubleSandwich
{
    public String bread;
}
