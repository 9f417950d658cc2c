package com.atlassian.swagger.diff.result;

/**
 * A API breakage to be added to the {@link ApiDiffResult}
 */
public interface ApiBreakage extends ApiDifference
{
}
