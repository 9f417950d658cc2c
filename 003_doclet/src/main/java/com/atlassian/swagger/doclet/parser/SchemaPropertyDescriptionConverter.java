/*
 * Sits in a Swagger model converter chain and rewrites property descriptions after the next
 * converter has built a schema. It lets the rest of the chain resolve first. It then takes the
 * property map from the returned schema, or, when that schema is only a reference, from the model
 * the context has defined under that name. Jackson introspection of the same Java type is matched
 * to the schema properties by name. For each backing field carrying VersionedProperties, the entry
 * whose dialect equals the configured dialect supplies the new description; with no dialect set,
 * nothing changes.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.annotation.VersionedProperties;
import com.atlassian.swagger.annotation.VersionedProperty;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.util.SchemaUtil;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import io.swagger.v3.core.converter.AnnotatedType;
import io.swagger.v3.core.converter.ModelConverter;
import io.swagger.v3.core.converter.ModelConverterContext;
import io.swagger.v3.oas.models.media.Schema;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

public class SchemaPropertyDescriptionConverter implements ModelConverter
{
    private final ObjectMapper mapper;

    private final DocletOptions docletOptions;

    public SchemaPropertyDescriptionConverter(ObjectMapper mapper, DocletOptions docletOptions)
    {
        this.mapper = mapper;
        this.docletOptions = docletOptions;
    }

    @Override
    public Schema resolve(final AnnotatedType type, final ModelConverterContext context, final Iterator<ModelConverter> chain)
    {
        // Results come only from converters further down the chain, so being last is a
        // configuration error and fails at once instead of returning nothing.
        if (!chain.hasNext())
        {
            throw new IllegalStateException("This shouldn't be the last ModelConverter in the chain");
        }

        Schema schema = chain.next().resolve(type, context, chain);

        if (schema == null)
        {
            return schema;
        }

        Map<String, Schema> properties = schema.getProperties();

        // A non-empty $ref means the returned schema only points elsewhere, so the properties are
        // read from the model registered in the context under the name taken from that ref.
        if (!Strings.isNullOrEmpty(schema.get$ref()))
        {
            Schema referencedSchema = context.getDefinedModels().get(SchemaUtil.getSchemaNameFromRef(schema));

            properties = referencedSchema.getProperties();
        }

        if (properties == null)
        {
            return schema;
        }

        // Introspection uses the mapper's serialization config, and each bean property name is
        // looked up as-is among the schema's property keys.
        final JavaType javaType = mapper.constructType(type.getType());

        final BeanDescription beanDesc = mapper.getSerializationConfig().introspect(javaType);

        // Find annotations and extract them
        for (BeanPropertyDefinition propDef : beanDesc.findProperties())
        {
            Schema propertySchema = properties.get(propDef.getName());

            final AnnotatedField annotatedField = propDef.getField();

            // Only properties that exist in the schema and are backed by a field are handled,
            // because the annotation is read from the field; getter-only properties are skipped.
            if (propertySchema == null || annotatedField == null)
            {
                continue;
            }

            final Annotation[] fieldAnnotations = Iterables.toArray(propDef.getField().getAllAnnotations().annotations(), Annotation.class);

            for (final Annotation annotation : fieldAnnotations)
            {
                if (annotation.annotationType().equals(VersionedProperties.class))
                {
                    // The dialect is optional; when none is configured, versioned descriptions are
                    // ignored and the description produced by the chain stays.
                    docletOptions.getDialect()
                            .ifPresent(dialect -> overrideWithVersionedPropertyDescription(propertySchema, annotation, dialect));
                }
            }
        }

        return schema;
    }

    /**
     * Picks the first VersionedProperty whose dialect equals the configured one; e.g. with entries
     * for dialects a and b and dialect b configured, the second entry's description is set. With
     * no match the description is left untouched.
     */
    private void overrideWithVersionedPropertyDescription(final Schema propertySchema, final Annotation ann, final String dialect)
    {
        VersionedProperty[] props = ((VersionedProperties) ann).value();

        Optional<VersionedProperty> matchedProp = Arrays.stream(props)
                .filter(prop -> dialect.equals(prop.dialect()))
                .findFirst();

        matchedProp.ifPresent(prop -> propertySchema.setDescription(prop.description()));
    }
}
