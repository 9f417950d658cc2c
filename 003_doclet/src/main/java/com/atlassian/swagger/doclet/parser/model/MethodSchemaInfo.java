package com.atlassian.swagger.doclet.parser.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Schema information of given Java method
 */
public class MethodSchemaInfo
{
    private final String methodName;

    /**
     * Never modified here after construction. Each withSchemaDef builds a new LinkedHashMap, which
     * keeps status codes in insertion order.
     */
    private final Map<HttpStatusCode, SchemaDefinition> responses;

    private MethodSchemaInfo(String methodName, Map<HttpStatusCode, SchemaDefinition> responses)
    {
        this.methodName = methodName;
        this.responses = responses;
    }

    /**
     * Map of response JSON schemas by http status code
     *
     * @return response schema definitions keyed by status code
     */
    public Map<HttpStatusCode, SchemaDefinition> getResponseSchemas()
    {
        return responses;
    }

    /**
     * Creates empty {@link MethodSchemaInfo}
     *
     * @param methodName name of the Java method
     * @return info without response schemas
     */
    public static MethodSchemaInfo info(String methodName)
    {
        // The shared empty map is read-only, so additions must go through withSchemaDef.
        return new MethodSchemaInfo(methodName, Collections.emptyMap());
    }

    /**
     * Create new instance with added or overwritten HTTP response JSON schema
     * <p>
     * If JSON schema is already parsed for an http status code then new schema definition will overwrite it
     *
     * @param code             HTTP status code
     * @param schemaDefinition Response schema definition
     * @return MethodSchemaInfo
     */
    public MethodSchemaInfo withSchemaDef(HttpStatusCode code, SchemaDefinition schemaDefinition)
    {
        Map<HttpStatusCode, SchemaDefinition> responses = new LinkedHashMap<>(getResponseSchemas());
        // An existing code keeps its position in the map but takes the new definition.
        responses.put(code, schemaDefinition);

        return new MethodSchemaInfo(methodName, responses);
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(methodName)
                .append("responses", responses)
                .toString();
    }
}
