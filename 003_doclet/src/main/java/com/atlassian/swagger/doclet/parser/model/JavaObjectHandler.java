package com.atlassian.swagger.doclet.parser.model;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeBindings;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.MapSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Rewrites schemas generated from java.lang.Object, including those inside array items and map
 * values, into an untyped schema that keeps the original metadata.
 */
public final class JavaObjectHandler
{
    private static final ObjectMapper objectMapper = new ObjectMapper();

    private JavaObjectHandler()
    {
    }

    /**
     * Replace all Object types in the schema with 'type: any' and transform type 'object' in 'type: any'.
     *
     * @param type  The java object type to which the {@link Parameter#getSchema} is created from.
     * @param param The parameter object to be traversed. e.g: map with keys of type object, etc.
     * @return The modified representation of {@code param} schema.
     */
    public static Parameter changeObjectToAnyForJavaObjectBodyParameter(Type type, Parameter param)
    {
        // construct concrete type to resolve nested comparison
        final JavaType javaType = objectMapper.constructType(type);

        param.schema(changeObjectToAnyForJavaObjectProperties(javaType, param.getSchema()));

        return param;
    }

    /**
     * Replace all Object types in the schema with 'type: any' and transform type 'object' in 'type: any'.
     *
     * @param type     The java object type to which the {@link Schema#getProperties()} is created from.
     * @param property The property object to be traversed. e.g: map with keys of type object, etc.
     * @return The modified representation of {@code property}.
     */
    public static Schema changeObjectToAnyForJavaObjectProperties(Type type, Schema property)
    {
        return changeObjectToAnyForJavaObjectProperties(objectMapper.constructType(type), property);
    }

    /**
     * Works from the schema alone: every ObjectSchema becomes untyped, with recursion into array
     * items and map value schemas. No Java type is consulted.
     */
    public static Schema changeObjectSchemaToAnySchema(Schema schema)
    {
        if (schema instanceof ObjectSchema)
        {
            return new AnyProperty(schema);
        }
        if (schema instanceof ArraySchema)
        {
            ((ArraySchema) schema).items(changeObjectSchemaToAnySchema(((ArraySchema) schema).getItems()));
        }
        if (schema instanceof MapSchema && schema.getAdditionalProperties() instanceof Schema)
        {
            schema.setAdditionalProperties(changeObjectSchemaToAnySchema((Schema) schema.getAdditionalProperties()));
        }
        return schema;
    }

    private static Schema changeObjectToAnyForJavaObjectProperties(JavaType type, Schema property)
    {
        // Checked before the schema shape, so an Object-typed value becomes untyped whatever
        // schema was generated for it.
        if (type.getRawClass().equals(Object.class))
        {
            return new AnyProperty(property);
        }
        if (property instanceof ArraySchema)
        {
            // Only a single type parameter, as in List<Object>, can be matched to the items. Any
            // other shape is left unchanged.
            final List<JavaType> generics = getGenericTypes(type);
            if (generics.size() == 1)
            {
                return ((ArraySchema) property).items(changeObjectToAnyForJavaObjectProperties(generics.get(0), ((ArraySchema) property).getItems()));
            }
        }
        if (property instanceof MapSchema)
        {
            final List<JavaType> generics = getGenericTypes(type);
            // The value type is the second parameter, as in Object for Map<String, Object>.
            // Boolean additionalProperties are left alone.
            if (generics.size() == 2 && property.getAdditionalProperties() instanceof Schema)
            {
                return property.additionalProperties(changeObjectToAnyForJavaObjectProperties(generics.get(1), (Schema) property.getAdditionalProperties()));
            }
        }
        return property;
    }

    /**
     * Missing bindings give an empty list, which makes the callers leave the schema unchanged.
     */
    private static List<JavaType> getGenericTypes(JavaType type)
    {
        if (type.getBindings() != null)
        {
            final TypeBindings bindings = type.getBindings();
            if (bindings.getTypeParameters() != null)
            {
                return bindings.getTypeParameters();
            }
        }
        return Collections.emptyList();
    }

    /**
     * A plain Schema whose type is never set here, unlike ObjectSchema, which sets type object.
     * Only the descriptive fields below are copied over.
     */
    private static final class AnyProperty extends Schema
    {
        public AnyProperty(Schema prop)
        {
            // A null source yields an empty untyped schema.
            if (prop != null)
            {
                this.setName(prop.getName());
                this.setDescription(prop.getDescription());
                this.setExample(prop.getExample());
                this.setFormat(prop.getFormat());
                this.setReadOnly(prop.getReadOnly());
                this.setRequired(prop.getRequired());
                this.setTitle(prop.getTitle());
                this.setExtensions(prop.getExtensions());
                this.setXml(prop.getXml());
                this.setExternalDocs(prop.getExternalDocs());
                this.setProperties(prop.getProperties());
                this.set$ref(prop.get$ref());
            }
        }
    }
}
