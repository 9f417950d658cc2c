// Stand-in for the Atlassian REST doclet's generator of the same name, which no public registry serves.
package com.atlassian.plugins.rest.doclet.generators.schema;

import com.atlassian.rest.annotation.RestProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;
import com.fasterxml.jackson.module.jsonSchema.JsonSchemaGenerator;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Builds the JSON schema of a REST bean from its properties, through Jackson's JSON schema module.
 * The REST plugin writes beans with Jackson 1 and JAXB annotations, so Jackson 1 property names and
 * ignore marks, JAXB names and @XmlTransient, and RestProperty descriptions, count as well as
 * Jackson 2's annotations. No property here is limited to requests or responses,
 * so both scopes give the same schema.
 */
public final class SchemaGenerator {

    private static final ObjectMapper MAPPER = new ObjectMapper().setAnnotationIntrospector(new AnnotationIntrospectorPair(
            new RestBeanIntrospector(), new JaxbAnnotationIntrospector(TypeFactory.defaultInstance())));

    private SchemaGenerator() {
    }

    public static Schema generateSchema(RichClass richClass, RestProperty.Scope scope) {
        try {
            return new Schema(MAPPER.valueToTree(new JsonSchemaGenerator(MAPPER).generateSchema(javaType(richClass))));
        } catch (com.fasterxml.jackson.databind.JsonMappingException e) {
            throw new IllegalArgumentException("No JSON schema for " + richClass.getActualClass().getName(), e);
        }
    }

    private static JavaType javaType(RichClass richClass) {
        TypeFactory types = MAPPER.getTypeFactory();
        if (!richClass.hasGenericType()) {
            return types.constructType(richClass.getActualClass());
        }
        return types.constructParametricType(richClass.getActualClass(),
                richClass.getGenericTypes().stream().map(SchemaGenerator::javaType).toArray(JavaType[]::new));
    }

    private static final class RestBeanIntrospector extends JacksonAnnotationIntrospector {

        @Override
        public PropertyName findNameForSerialization(Annotated a) {
            JsonProperty property = _findAnnotation(a, JsonProperty.class);
            return property != null ? PropertyName.construct(property.value()) : super.findNameForSerialization(a);
        }

        @Override
        public boolean hasIgnoreMarker(AnnotatedMember m) {
            JsonIgnore ignore = _findAnnotation(m, JsonIgnore.class);
            return ignore != null ? ignore.value() : super.hasIgnoreMarker(m);
        }

        @Override
        public com.fasterxml.jackson.annotation.JsonIgnoreProperties.Value findPropertyIgnorals(Annotated a) {
            JsonIgnoreProperties ignore = _findAnnotation(a, JsonIgnoreProperties.class);
            return ignore != null
                    ? com.fasterxml.jackson.annotation.JsonIgnoreProperties.Value.forIgnoredProperties(ignore.value())
                    : super.findPropertyIgnorals(a);
        }

        @Override
        public String findPropertyDescription(Annotated a) {
            RestProperty property = _findAnnotation(a, RestProperty.class);
            return property != null && !property.description().isEmpty() ? property.description() : super.findPropertyDescription(a);
        }
    }
}
