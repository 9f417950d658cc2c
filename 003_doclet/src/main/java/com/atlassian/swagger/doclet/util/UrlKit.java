package com.atlassian.swagger.doclet.util;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public final class UrlKit
{
    private UrlKit()
    {
    }

    /**
     * Joins path segments with single slashes, e.g. "", "/api/2/issuetype/" and "{id}/avatar"
     * give "/api/2/issuetype/{id}/avatar". Empty and null segments add nothing.
     */
    public static String combinePaths(final String... paths)
    {
        final String joined = Arrays.stream(paths)
                .filter(Objects::nonNull)
                .collect(Collectors.joining("/", "/", ""));
        return joined.replaceAll("/{2,}", "/");
    }
}
