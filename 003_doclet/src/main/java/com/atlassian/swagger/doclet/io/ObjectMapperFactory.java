package com.atlassian.swagger.doclet.io;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Fresh mappers set up by swagger-core for OpenAPI models. They are new on every call, so the
 * settings that SwaggerSerialisation adds stay with one spec.
 */
public class ObjectMapperFactory extends io.swagger.v3.core.util.ObjectMapperFactory
{
    public static ObjectMapper createJson()
    {
        return io.swagger.v3.core.util.ObjectMapperFactory.createJson();
    }

    public static ObjectMapper createYaml()
    {
        return io.swagger.v3.core.util.ObjectMapperFactory.createYaml();
    }
}
