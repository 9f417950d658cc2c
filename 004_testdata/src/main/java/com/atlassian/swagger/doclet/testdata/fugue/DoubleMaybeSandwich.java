package com.atlassian.swagger.doclet.testdata.fugue;

import com.atlassian.swagger.doclet.testdata.fugue.com.FakeOption;

/**
 * Holds both FakeOption twins, which share a simple name but not a package.
 */
public class DoubleMaybeSandwich
{
    public FakeOption<String> maybeBread;

    public com.atlassian.swagger.doclet.testdata.fugue.io.FakeOption<Integer> maybeCheese;
}
