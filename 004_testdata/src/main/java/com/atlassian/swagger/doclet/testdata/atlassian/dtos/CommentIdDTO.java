package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

/**
 * The id of a comment, bound from a path segment through its String constructor.
 */
public class CommentIdDTO {
    private final String id;

    public CommentIdDTO(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
