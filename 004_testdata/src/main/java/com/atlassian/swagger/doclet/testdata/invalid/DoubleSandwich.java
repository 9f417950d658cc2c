package com.atlassian.swagger.doclet.testdata.invalid;

/**
 * Shares its simple name with invalid.mirror.DoubleSandwich.
 */
public class DoubleSandwich
{
    public String bread;
}
