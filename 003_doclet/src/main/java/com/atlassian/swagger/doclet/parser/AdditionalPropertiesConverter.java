/*
 * A swagger-core model converter that first lets the rest of the chain resolve the type and then
 * patches the stored model definition, not the schema it returns. Only results that carry a $ref
 * are touched. The referenced model is looked up in the context by name and given an
 * additionalProperties value derived from Jackson's view of the Java class, unless it already has
 * one. It must be followed by another converter in the chain.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.doclet.util.SchemaUtil;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.core.converter.AnnotatedType;
import io.swagger.v3.core.converter.ModelConverter;
import io.swagger.v3.core.converter.ModelConverterContext;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Iterator;

import joptsimple.internal.Strings;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Sets {@code additionalProperties} on referenced models that don't have it yet, taking the value from the
 * {@link JsonIgnoreProperties#ignoreUnknown()} class annotation, or {@code false} when there is no such annotation.
 */
public class AdditionalPropertiesConverter implements ModelConverter {
  /**
   * Used only to introspect the resolved Java type's class annotations; the annotation it looks
   * for is the org.codehaus.jackson one.
   */
  private final ObjectMapper mapper;

  public AdditionalPropertiesConverter(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public Schema resolve(AnnotatedType type, ModelConverterContext context, Iterator<ModelConverter> chain) {
    if (chain.hasNext()) {
      // Delegating first means the referenced model is already registered in the context when it
      // is looked up below.
      Schema schema = chain.next().resolve(type, context, chain);
      // process only schemas which reference a defined model
      if(schema != null && !Strings.isNullOrEmpty(schema.get$ref())) {
        Schema schemaToFix = context.getDefinedModels().get(SchemaUtil.getSchemaNameFromRef(schema));
        // A value set earlier, by another converter or by an earlier resolution of the same model,
        // wins.
        if (schemaToFix.getAdditionalProperties() == null) { // don't override
          final JavaType javaType = mapper.constructType(type.getType());
          final BeanDescription beanDesc = mapper.getSerializationConfig().introspect(javaType);
          JsonIgnoreProperties ignoreProperties = beanDesc.getClassAnnotations().get(JsonIgnoreProperties.class);
          if (ignoreProperties != null) {
            // Example: a class annotated @JsonIgnoreProperties(ignoreUnknown = true) gets true,
            // and an annotation that leaves ignoreUnknown at its default gets false.
            schemaToFix.setAdditionalProperties(ignoreProperties.ignoreUnknown());
          } else {
            schemaToFix.setAdditionalProperties(false);
          }
        }
      }
      return schema;
    }
    // Reached only when no converter follows this one.
    throw new IllegalStateException("This shouldn't be the last ModelConverter in the chain");
  }
}
