package com.atlassian.swagger.diff.result;

/**
 * An API addition to be added to the {@link ApiDiffResult}
 */
public interface ApiAddition extends ApiDifference
{
}
