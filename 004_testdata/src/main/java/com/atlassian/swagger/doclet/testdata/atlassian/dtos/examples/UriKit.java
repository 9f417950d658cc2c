package com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples;

import java.net.URI;
import java.net.URISyntaxException;

public class UriKit {

    /**
     * Joins two paths with exactly one slash between them, e.g. "http://h/rest/" and "/request"
     * give "http://h/rest/request".
     */
    public static String smooshPaths(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    public static URI toURI(String uri) {
        try {
            return new URI(uri);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
