package com.atlassian.swagger.doclet.parser.model;

import com.atlassian.plugins.rest.doclet.generators.schema.Schema;

import io.atlassian.fugue.Option;
import io.swagger.v3.oas.models.media.Content;

import java.lang.reflect.Type;

/**
 * Definition of JSON schema of a REST API method response
 */
public class SchemaDefinition
{
    /**
     * All fields are final; the with methods return new copies instead of changing this one.
     */
    final Type returnType;
    final Content content;
    /**
     * This is the plugin REST schema type, not the Swagger Schema, whose form is held in content.
     */
    final Schema atlassianJsonSchema;
    final HttpStatusCode httpStatusCode;

    /**
     * JSON schema definition constructor
     *
     * @param httpStatusCode      HTTP status code of the response
     * @param returnType          type of response object
     * @param atlassianJsonSchema Atlassian JSON schema of response object
     */
    public SchemaDefinition(HttpStatusCode httpStatusCode, Type returnType, Schema atlassianJsonSchema)
    {
        // Creates a definition without content; withContent can add it later.
        this(httpStatusCode, returnType, null, atlassianJsonSchema);
    }

    /**
     * JSON schema definition constructor
     *
     * @param httpStatusCode      HTTP status code of the response
     * @param returnType          type of response object
     * @param content             Swagger content of response object
     * @param atlassianJsonSchema Atlassian JSON schema of response object
     */
    public SchemaDefinition(HttpStatusCode httpStatusCode, Type returnType, Content content, Schema atlassianJsonSchema)
    {
        this.returnType = returnType;
        this.content = content;
        this.httpStatusCode = httpStatusCode;
        this.atlassianJsonSchema = atlassianJsonSchema;
    }

    /**
     * Type of response object
     *
     * @return response type
     */
    public Type getReturnType()
    {
        return returnType;
    }

    public HttpStatusCode getHttpStatusCode()
    {
        return httpStatusCode;
    }


    /**
     * Swagger schema of response object
     *
     * @return content, if set
     */
    public Option<Content> getContent()
    {
        // Content and the Atlassian schema may be null, so they are exposed as Option.
        return Option.option(content);
    }

    /**
     * Atlassian JSON schema of response object
     *
     * @return Atlassian JSON schema, if set
     */
    public Option<Schema> getAtlassianJsonSchema()
    {
        return Option.option(atlassianJsonSchema);
    }

    public SchemaDefinition withContent(Content content)
    {
        return new SchemaDefinition(httpStatusCode, returnType, content, atlassianJsonSchema);
    }

    /**
     * Copies every other field, so a definition can be reused under another status code.
     */
    public SchemaDefinition withCode(HttpStatusCode httpStatusCode)
    {
        return new SchemaDefinition(httpStatusCode, returnType, content, atlassianJsonSchema);
    }
}
