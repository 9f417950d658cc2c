package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

/**
 * No accessors or constructor, so field is reachable only from within this package.
 */
public class SomeClass
{
    // Default scope field, without a public modifier.
    String field;
}
