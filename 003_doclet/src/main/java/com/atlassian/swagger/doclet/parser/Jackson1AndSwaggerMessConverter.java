/*
 * Adjusts the Swagger schemas that later converters in a model-converter chain produce for Java
 * types, using Jackson bean introspection together with legacy Jackson, JAXB and Swagger
 * annotations. resolve first checks whether annotations swap the type for another one (a raw-value
 * String, @SwaggerType, or a type named on the type's serializer). If so, it resolves the new type
 * through the context and stops there. Otherwise it calls the next converter and then edits the
 * properties of the model that the returned $ref points to. It drops ignored and deprecated
 * entries, re-keys and renames properties, fills in descriptions, sets read-only and deprecated
 * flags, and wraps refs that carry extra values in allOf. The nested TypeExtractor picks one
 * @SwaggerType per dialect chosen by the doclet options.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.rest.annotation.RestProperty;
import com.atlassian.swagger.annotation.SwaggerType;
import com.atlassian.swagger.annotation.SwaggerTypes;
import com.atlassian.swagger.annotation.util.SwaggerTypeResolver;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.JavaObjectHandler;
import com.atlassian.swagger.doclet.util.AnnotationResolver;
import com.atlassian.swagger.doclet.util.SchemaUtil;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import io.swagger.v3.core.converter.AnnotatedType;
import io.swagger.v3.core.converter.ModelConverter;
import io.swagger.v3.core.converter.ModelConverterContext;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.models.media.ComposedSchema;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang3.ArrayUtils;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Must sit before another converter in the chain, because resolve throws when no next converter
 * exists.
 */
@SuppressWarnings("OptionalUsedAsFieldOrParameterType")
public class Jackson1AndSwaggerMessConverter implements ModelConverter {
    /**
     * Builds the JavaType and gives the serialization-side bean description, which supplies the
     * property names and class annotations used during post-processing.
     */
    private final ObjectMapper mapper;
    private final DocletOptions docletOptions;
    /**
     * Maps Swagger, legacy Jackson and JAXB annotations to a property name taken from an
     * accessor's annotations.
     */
    private final AnnotationResolver fieldNameFinders;
    private final AnnotationResolver descriptionFinders;

    public Jackson1AndSwaggerMessConverter(final ObjectMapper mapper, final DocletOptions docletOptions) {
        this.mapper = mapper;
        this.docletOptions = docletOptions;
        fieldNameFinders = new AnnotationResolver();
        fieldNameFinders.add(Schema.class, Schema::name);
        fieldNameFinders.add(JsonProperty.class, JsonProperty::value);
        // JAXB reports an unset name as "##default", and getString turns it, or an empty string,
        // into null so it never counts as a name.
        fieldNameFinders.add(XmlElement.class, a -> getString(a, XmlElement::name, "##default"));
        fieldNameFinders.add(XmlAttribute.class, a -> getString(a, XmlAttribute::name, "##default"));
        descriptionFinders = new AnnotationResolver();
        descriptionFinders.add(JsonPropertyDescription.class, JsonPropertyDescription::value);
        descriptionFinders.add(RestProperty.class, RestProperty::description);
    }

    /**
     * Sequential stream over an annotation iterable, used by the raw-value check and by
     * TypeExtractor.
     */
    private static <T> Stream<T> stream(final Iterable<T> iterable) {
        return StreamSupport.stream(iterable.spliterator(), false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public io.swagger.v3.oas.models.media.Schema resolve(final AnnotatedType type, final ModelConverterContext context, final Iterator<ModelConverter> chain) {
        // Annotations on the referencing property or parameter can swap the declared type, for
        // example a @JsonRawValue String becomes Object.class.
        final Type annotatedType = withAnnotationsApplied(type.getType(), type.getCtxAnnotations());
        // A swapped type is written back into the AnnotatedType and resolved through the context
        // again, so the whole chain handles the new type instead of this call.
        if (!annotatedType.equals(type.getType())) {
            type.setType(annotatedType);
            final io.swagger.v3.oas.models.media.Schema schema = context.resolve(type);
            return JavaObjectHandler.changeObjectToAnyForJavaObjectProperties(annotatedType, schema);
        }
        // Raw class is needed for the class-level @Deprecated check and for introspection below.
        final JavaType javaType = mapper.constructType(type.getType());
        // A deprecated model class is left out, with every property of its type.
        if (docletOptions.isExcludeDeprecatedModelClasses() && javaType.getRawClass().isAnnotationPresent(Deprecated.class)) {
            return null;
        }
        // Serialization introspection lists properties under the names Jackson would write, and
        // exposes the class annotations read by propertiesToIgnore.
        final BeanDescription beanDesc = mapper.getSerializationConfig().introspect(javaType);
        if (chain.hasNext()) {
            final ModelConverter next = chain.next();
            final io.swagger.v3.oas.models.media.Schema schema = next.resolve(type, context, chain);
            // A null from downstream means no schema for this type, and it is passed on unchanged.
            if (schema == null) {
                return null;
            }
            // This check runs only after the next converter has handled the type, and only a
            // legacy @JsonIgnore with value true on the referencing element drops the schema.
            if (shouldIgnorePropertyWith(type.getCtxAnnotations())) {
                return null;
            }
            // Post-processing runs only when the returned schema is a bare $ref with no inline
            // properties; its target model is looked up by name among the context's defined
            // models.
            Map<String, io.swagger.v3.oas.models.media.Schema> properties = schema.getProperties();
            if (properties == null && !Strings.isNullOrEmpty(schema.get$ref())) {
                final io.swagger.v3.oas.models.media.Schema referencedSchema = context.getDefinedModels().get(SchemaUtil.getSchemaNameFromRef(schema));
                // This map belongs to the shared model definition, so every edit below changes the
                // model in place for all later references to it.
                properties = referencedSchema.getProperties();
                if (properties != null) {
                    // Names from @JsonIgnoreProperties are removed before any re-keying, so they
                    // must match the keys as the downstream converter produced them.
                    final String[] propertiesToIgnore = propertiesToIgnore(beanDesc);
                    for (final String propertyToIgnore : propertiesToIgnore) {
                        properties.remove(propertyToIgnore);
                    }
                    for (final BeanPropertyDefinition propDef : beanDesc.findProperties()) {
                        final String propName = propDef.getName();
                        // The downstream converter may key a property under the Java member name.
                        // For example, an entry under getFoo for a property Jackson calls foo is
                        // moved to the key foo and renamed to match.
                        if (propDef.getPrimaryMember() != null) {
                            final Member member = propDef.getPrimaryMember().getMember();
                            if (member != null) {
                                final String methodName = member.getName();
                                final io.swagger.v3.oas.models.media.Schema property = properties.get(methodName);
                                if (property != null) {
                                    property.setName(propName);
                                    properties.remove(methodName);
                                    properties.put(propName, property);
                                }
                            }
                        }
                        // Looked up after the re-keying above, so a property first stored under
                        // its member name is found here.
                        final io.swagger.v3.oas.models.media.Schema propertySchema = properties.get(propName);
                        // A deprecated field or accessor is left out, or else marked.
                        if (propertySchema != null && isDeprecated(propDef)) {
                            if (docletOptions.isExcludeDeprecatedFields()) {
                                properties.remove(propName);
                                // An excluded deprecated property skips every later step,
                                // including the Object-to-any change at the end of the loop.
                                continue;
                            }
                            propertySchema.setDeprecated(true);
                        }
                        if (propertySchema != null) {
                            // Name and description come only from the accessor's annotations. In
                            // Jackson that is the getter if there is one, otherwise the field.
                            final String nameFromAnnotation = resolveFieldName(getAccessorAnnotations(propDef));
                            final String descriptionFromAnnotation = resolveFieldDescription(getAccessorAnnotations(propDef));
                            // An existing description wins, and the annotation only fills an empty
                            // one.
                            if (Strings.isNullOrEmpty(propertySchema.getDescription())) {
                                propertySchema.setDescription(descriptionFromAnnotation);
                            }
                            // An annotation name that differs from the current one moves the entry
                            // to the new key. The allOf wrapping below reads the schema's new
                            // name, so it writes to that key.
                            if (!Strings.isNullOrEmpty(nameFromAnnotation) && !propertySchema.getName().equals(nameFromAnnotation)) {
                                propertySchema.setName(nameFromAnnotation);
                                properties.remove(propName);
                                properties.put(nameFromAnnotation, propertySchema);
                            }
                            // Read-only comes only from a Swagger @Schema with READ_ONLY on the
                            // backing field, not from accessor annotations.
                            if (propDef.hasField() && resolveReadOnly(Iterables.toArray(propDef.getField().getAllAnnotations().annotations(), Annotation.class))) {
                                propertySchema.setReadOnly(true);
                            }
                            // In OpenAPI 3.0, values placed beside a $ref are ignored, so a ref
                            // that also carries a description, example, xml, readOnly or
                            // extensions is replaced by an allOf wrapper that keeps them.
                            if (Objects.nonNull(propertySchema.get$ref()) && isSchemaWithAdditionalValues(propertySchema)) {
                                properties.put(propertySchema.getName(), convertToComposedSchema(propertySchema));
                            }
                        }
                        // Runs for each property that has not been excluded, checking its field
                        // type with that field's own annotations applied.
                        changeObjectToAnyForJavaObjectProperties(properties, propDef);
                    }
                    // Once every bean property has been handled, each remaining entry goes through
                    // the generic Object-to-any conversion as well, including entries that no bean
                    // property matched.
                    properties.replaceAll((k, v) -> JavaObjectHandler.changeObjectSchemaToAnySchema(v));
                }
            }
            // The edits were made in the referenced model, and the downstream $ref schema itself
            // is what gets returned.
            return JavaObjectHandler.changeObjectToAnyForJavaObjectProperties(type.getType(), schema);
        } else {
            throw new IllegalStateException("Unexpected state - this resolve should not be last in chain");
        }
    }

    private boolean isDeprecated(final BeanPropertyDefinition propDef) {
        return propDef.hasField() && propDef.getField().hasAnnotation(Deprecated.class)
                || propDef.getAccessor() != null && propDef.getAccessor().hasAnnotation(Deprecated.class);
    }

    private boolean resolveReadOnly(final Annotation[] annotations) {
        for (final Annotation annotation : annotations) {
            if (annotation instanceof Schema) {
                final Schema.AccessMode accessMode = ((Schema) annotation).accessMode();
                if (accessMode == Schema.AccessMode.READ_ONLY) {
                    return true;
                }
            }
        }
        return false;
    }

    private Type withAnnotationsApplied(final Type type, final Annotation[] annotations) {
        // Null context annotations mean no annotations, so the type is then changed only through
        // its serializer annotation.
        return withAnnotationsApplied(type, annotations != null ? Arrays.asList(annotations) : Collections.emptyList());
    }

    private String resolveFieldDescription(final Annotation[] annotations) {
        return descriptionFinders.resolve(annotations);
    }

    private void changeObjectToAnyForJavaObjectProperties(final Map<String, io.swagger.v3.oas.models.media.Schema> properties, final BeanPropertyDefinition propDef) {
        // Applies only to properties backed by a field and still present under the Jackson name,
        // so a property renamed by annotation above is not matched here.
        if (propDef.getField() != null && propDef.getName() != null && properties.get(propDef.getName()) != null) {
            properties.put(propDef.getName(), JavaObjectHandler.changeObjectToAnyForJavaObjectProperties(withAnnotationsApplied(propDef.getField().getType(), propDef.getField().annotations()), properties.get(propDef.getName())));
        }
    }

    private boolean shouldIgnorePropertyWith(final Annotation[] annotations) {
        if (annotations != null) {
            for (final Annotation annotation : annotations) {
                if (annotation.annotationType() == JsonIgnore.class && ((JsonIgnore) annotation).value()) {
                    return true;
                }
            }
        }
        return false;
    }

    private String[] propertiesToIgnore(final BeanDescription beanDesc) {
        // With no @JsonIgnoreProperties on the class, an empty array is returned and nothing is
        // removed.
        final JsonIgnoreProperties ignoreProperties = beanDesc.getClassAnnotations().get(JsonIgnoreProperties.class);
        if (ignoreProperties != null) {
            return ignoreProperties.value();
        }
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    private String resolveFieldName(final Annotation[] annotations) {
        return fieldNameFinders.resolve(annotations);
    }

    private Annotation[] getAccessorAnnotations(final BeanPropertyDefinition beanPropertyDefinition) {
        // Gives an empty array when there is no accessor or it has no annotations, so both
        // resolvers always get a non-null input.
        return beanPropertyDefinition != null
                && beanPropertyDefinition.getAccessor() != null
                && beanPropertyDefinition.getAccessor().annotations() != null
                ? Iterables.toArray(beanPropertyDefinition.getAccessor().annotations(), Annotation.class)
                : new Annotation[]{};
    }

    /**
     * Example: a name of "##default" gives null, "" becomes null through emptyToNull, and "key" is
     * returned as is.
     */
    private <A extends Annotation> String getString(final A annotation, final Function<A, String> function, final String unless) {
        final String value = Strings.emptyToNull(function.apply(annotation));
        if (unless.equals(value)) {
            return null;
        }
        return value;
    }

    private Type withAnnotationsApplied(final Type type, final Iterable<Annotation> annotations) {
        // Order of precedence: a raw-value String becomes Object.class, then a @SwaggerType on the
        // given annotations, then one found through the type's @JsonSerialize serializer class,
        // and otherwise the type is left unchanged.
        if (isJsonRawValue(type, annotations)) {
            return Object.class;
        }
        final Optional<Type> typeFromFieldAnnotation = getTypeFromAnnotation(annotations);
        final Optional<Type> typeFromAnnotation = typeFromFieldAnnotation.isPresent() ? typeFromFieldAnnotation : typeFromSerializerAnnotation(type);
        return typeFromAnnotation.orElse(type);
    }

    private boolean isJsonRawValue(final Type type, final Iterable<Annotation> annotations) {
        // Only String itself qualifies, given as a Class or as a JavaType whose raw class is
        // String. Either the Jackson 2 or the legacy @JsonRawValue, or a subtype of them, then
        // triggers the swap.
        final boolean isString = toJavaClass(type).filter(c -> c.equals(String.class)).isPresent();

        return isString && stream(annotations)
                .map(Annotation::annotationType)
                .anyMatch(propertyAnnotation -> Stream.of(JsonRawValue.class, org.codehaus.jackson.annotate.JsonRawValue.class)
                        .anyMatch(rawValue -> rawValue.isAssignableFrom(propertyAnnotation)));
    }

    private Optional<Type> getTypeFromAnnotation(final Iterable<Annotation> annotations) {
        return TypeExtractor.extract(annotations, docletOptions);
    }

    private Optional<Type> typeFromSerializerAnnotation(final Type type) {
        // Reads the annotations of the serializer class named by @JsonSerialize(using=...), for
        // example a @SwaggerType placed on that serializer, not annotations on the type itself.
        return toAnnotatedElement(type)
                .filter(annotated -> annotated.isAnnotationPresent(JsonSerialize.class))
                .flatMap(annotated -> getTypeFromAnnotation(ImmutableList.copyOf(annotated.getAnnotation(JsonSerialize.class).using().getAnnotations())));
    }

    /**
     * Types that are neither AnnotatedElement nor JavaType, such as a parameterized type, give
     * empty, so serializer annotations are not looked at for them.
     */
    private Optional<AnnotatedElement> toAnnotatedElement(final Type type) {
        if (type instanceof AnnotatedElement) {
            return Optional.of((AnnotatedElement) type);
        }
        if (type instanceof JavaType) {
            return Optional.of(((JavaType) type).getRawClass());
        }

        return Optional.empty();
    }

    private Optional<Class<?>> toJavaClass(final Type type) {
        if (type instanceof Class) {
            return Optional.of((Class<?>) type);
        }
        if (type instanceof JavaType) {
            return Optional.of(((JavaType) type).getRawClass());
        }

        return Optional.empty();
    }

    private boolean isSchemaWithAdditionalValues(final io.swagger.v3.oas.models.media.Schema schema) {
        // Extensions count only when the map is non-empty. Any other listed value counts as soon
        // as it is set.
        return Objects.nonNull(schema.getDescription()) ||
                Objects.nonNull(schema.getExample()) ||
                Objects.nonNull(schema.getXml()) ||
                Objects.nonNull(schema.getReadOnly()) ||
                Objects.nonNull(schema.getExtensions()) && !schema.getExtensions().isEmpty();
    }

    /**
     * Example: {$ref Foo, description d} becomes {allOf: [{$ref Foo}], description d}, with the
     * ref kept only inside allOf.
     */
    private ComposedSchema convertToComposedSchema(final io.swagger.v3.oas.models.media.Schema schema) {
        final ComposedSchema composedSchema = new ComposedSchema();
        final io.swagger.v3.oas.models.media.Schema referenceSchema = new io.swagger.v3.oas.models.media.Schema();

        //just want to have allof:[$ref:RefSchema]
        referenceSchema.set$ref(schema.get$ref());
        composedSchema.addAllOfItem(referenceSchema);

        // Only the attributes set here are copied from the original schema. The properties map and
        // the extensions map are shared with it, not duplicated.
        composedSchema.setAdditionalProperties(schema.getAdditionalProperties());
        composedSchema.setDefault(schema.getDefault());
        composedSchema.setDeprecated(schema.getDeprecated());
        composedSchema.setDescription(schema.getDescription());
        composedSchema.setDiscriminator(schema.getDiscriminator());
        composedSchema.setEnum(schema.getEnum());
        composedSchema.setExample(schema.getExample());
        composedSchema.setExclusiveMaximum(schema.getExclusiveMaximum());
        composedSchema.setExclusiveMinimum(schema.getExclusiveMinimum());
        composedSchema.setExtensions(schema.getExtensions());
        composedSchema.setExternalDocs(schema.getExternalDocs());
        composedSchema.setFormat(schema.getFormat());
        composedSchema.setMaximum(schema.getMaximum());
        composedSchema.setMaxItems(schema.getMaxItems());
        composedSchema.setMaxLength(schema.getMaxLength());
        composedSchema.setMaxProperties(schema.getMaxProperties());
        composedSchema.setMinimum(schema.getMinimum());
        composedSchema.setMinItems(schema.getMinItems());
        composedSchema.setMinLength(schema.getMinLength());
        composedSchema.setMinProperties(schema.getMinProperties());
        composedSchema.setMultipleOf(schema.getMultipleOf());
        composedSchema.setName(schema.getName());
        composedSchema.setNot(schema.getNot());
        composedSchema.setNullable(schema.getNullable());
        composedSchema.setPattern(schema.getPattern());
        composedSchema.setProperties(schema.getProperties());
        composedSchema.setReadOnly(schema.getReadOnly());
        composedSchema.setRequired(schema.getRequired());
        composedSchema.setTitle(schema.getTitle());
        composedSchema.setType(schema.getType());
        composedSchema.setUniqueItems(schema.getUniqueItems());
        composedSchema.setWriteOnly(schema.getWriteOnly());
        composedSchema.setXml(schema.getXml());
        return composedSchema;
    }

    static class TypeExtractor {
        /**
         * The entry under the empty-string key is the fallback used by defaultType when no
         * requested dialect matches.
         */
        private final Map<String, Type> typeByDialect = new HashMap<>();

        private TypeExtractor(final Iterable<Annotation> annotations) {
            stream(annotations).flatMap(this::extractSwaggerTypes).forEach(this::acceptSwaggerType);
        }

        static Optional<Type> extract(final Iterable<Annotation> annotations, final DocletOptions options) {
            return new TypeExtractor(annotations).extract(options);
        }

        private void acceptSwaggerType(final SwaggerType annotation) {
            final Type resolved = SwaggerTypeResolver.toType(annotation.value());
            // Two annotations for one dialect are fine only if they resolve to equal types;
            // otherwise resolution fails with an IllegalStateException.
            final Type replaced = typeByDialect.put(annotation.dialect(), resolved);
            if (replaced != null && !replaced.equals(resolved)) {
                throw new IllegalStateException("Incompatible annotations: " + replaced + "; " + resolved);
            }
        }

        private Stream<SwaggerType> extractSwaggerTypes(final Annotation annotation) {
            if (annotation instanceof SwaggerType) {
                return Stream.of((SwaggerType) annotation);
            }
            if (annotation instanceof SwaggerTypes) {
                return Arrays.stream(((SwaggerTypes) annotation).value());
            }

            return Stream.empty();
        }

        private Type extractClass(final DocletOptions docletOptions) {
            // Example: with {"": A, "x": B}, dialect x gives B, dialect y or no dialect gives A.
            // With {"x": B} alone, dialect y throws through defaultType.
            return docletOptions.getDialect().map(typeByDialect::get).orElseGet(this::defaultType);
        }

        private Type defaultType() {
            final Type type = typeByDialect.get("");
            if (type == null) {
                throw new IllegalStateException("All @SwaggerType annotations specified a dialect, but none of them were requested. Known dialects: " + new TreeSet<>(typeByDialect.keySet()));
            }
            return type;
        }

        private Optional<Type> extract(final DocletOptions docletOptions) {
            // An empty map gives an empty Optional, so the caller keeps the original type without
            // ever looking for a default.
            return typeByDialect.isEmpty() ? Optional.empty() : Optional.of(extractClass(docletOptions));
        }
    }
}
