/*
 * Static helpers that post-process an OpenAPI model. They read a schema name from its $ref, clear
 * readOnly on component schemas, merge a supplemental spec into a main one and convert HTML
 * descriptions to markdown. Merging funnels each components map and the paths through one generic
 * helper. That helper adds only keys the main model lacks, and it adds them through the main
 * model's own add methods, so existing entries are never replaced.
 */
package com.atlassian.swagger.doclet.util;

import com.atlassian.swagger.doclet.parser.ParserHelper;
import com.google.common.base.MoreObjects;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.tags.Tag;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class SchemaUtil {
    /**
     * Returns the last path segment of the schema's $ref, or an empty string if it has no $ref.
     */
    public static String getSchemaNameFromRef(Schema schema) {
        String ref = schema.get$ref();
        if (ref != null) {
            // For "#/components/schemas/Foo" the last slash is found and "Foo" is returned; a ref
            // with no slash gives index -1 + 1 = 0, so the whole ref comes back.
            return ref.substring(ref.lastIndexOf("/") + 1);
        }
        return "";
    }

    /** Reset readOnly field for Component schemas **/
    public static void resetReadOnlyForComponentSchemas(OpenAPI swaggerModel) {
        if (swaggerModel.getComponents() == null) return;
        Map<String, Schema> schemas = swaggerModel.getComponents().getSchemas();
        if (schemas == null) return;
        // Null schema values are skipped, and the flag is set to null, which removes it rather
        // than setting it to false.
        schemas.forEach( (s, schema) -> {if (schema != null) schema.setReadOnly(null);} );

    }

    /**
     * Merge two swagger models together.
     * Supplemental items in the supplement swagger model are merged into the main.
     * Any items which are present in both models are not merged, so as to ensure that we aren't changing the main spec.
     */
    public static void merge(OpenAPI mainSpec, OpenAPI additionalSpec) {
        // Only tags whose name the main spec does not have yet are added.
        List<Tag> additionalTags = MoreObjects.firstNonNull(additionalSpec.getTags(), Collections.emptyList());
        // firstNonNull lets a missing tag list behave as empty; tags are matched by name alone, so
        // a supplemental tag whose name already exists is dropped even if its description differs.
        List<Tag> mainTags = MoreObjects.firstNonNull(mainSpec.getTags(), Collections.emptyList());
        additionalTags.stream()
                .filter(tag -> mainTags.stream().noneMatch(mainTag -> mainTag.getName().equals(tag.getName())))
                .forEach(mainSpec::addTagsItem);
        merge(mainSpec.getPaths(), additionalSpec.getPaths(), mainSpec.getPaths()::addPathItem);
        Components additionalComponents = MoreObjects.firstNonNull(additionalSpec.getComponents(), new Components());
        // When the main spec has no components, a fresh one is created and stored on the spec
        // before the per-map merges, so the add method references below write into the spec's own
        // object.
        Components mainComponents = MoreObjects.firstNonNull(mainSpec.getComponents(), new Components());
        mainSpec.setComponents(mainComponents);
        merge(mainComponents.getCallbacks(), additionalComponents.getCallbacks(), mainComponents::addCallbacks);
        merge(mainComponents.getExamples(), additionalComponents.getExamples(), mainComponents::addExamples);
        merge(mainComponents.getExtensions(), additionalComponents.getExtensions(), mainComponents::addExtension);
        merge(mainComponents.getHeaders(), additionalComponents.getHeaders(), mainComponents::addHeaders);
        merge(mainComponents.getLinks(), additionalComponents.getLinks(), mainComponents::addLinks);
        merge(mainComponents.getParameters(), additionalComponents.getParameters(), mainComponents::addParameters);
        merge(mainComponents.getRequestBodies(), additionalComponents.getRequestBodies(),
                mainComponents::addRequestBodies);
        merge(mainComponents.getResponses(), additionalComponents.getResponses(), mainComponents::addResponses);
        merge(mainComponents.getSchemas(), additionalComponents.getSchemas(), mainComponents::addSchemas);
        merge(
                mainComponents.getSecuritySchemes(),
                additionalComponents.getSecuritySchemes(),
                mainComponents::addSecuritySchemes);
    }

    /**
     * Copies each supplemental entry whose key is absent from the main map by calling addMethod; a
     * null supplemental map adds nothing.
     */
    private static <K, V> void merge(
            Map<K, V> mainMap, Map<K, V> additionalMap, BiConsumer<K, V> addMethod) {
        if (additionalMap != null) {
            for (Map.Entry<K, V> entry : additionalMap.entrySet()) {
                // A null main map counts as having no keys, so every supplemental entry is passed
                // to addMethod.
                if (mainMap == null || !mainMap.containsKey(entry.getKey())) {
                    addMethod.accept(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Convert any descriptions in the bean descriptions to markdown.
     * Descriptions would most likely be HTML.
     */
    public static void convertBeanDescriptionsToMarkdown(OpenAPI swaggerModel) {
        if (swaggerModel.getComponents() != null && swaggerModel.getComponents().getSchemas() != null) {
            swaggerModel.getComponents().getSchemas()
                    .values()
                    .forEach(SchemaUtil::convertDescriptionsToMarkdown);
        }
    }

    private static void convertDescriptionsToMarkdown(Schema schema) {
        convertDescriptionToMarkdown(schema);
        if (schema.getProperties() != null) {
            // Only the schema itself and its direct properties are converted; properties nested
            // deeper are not visited, and the cast is needed because the property map is read
            // without a type argument.
            schema.getProperties().values()
                    .forEach(property -> convertDescriptionToMarkdown((Schema) property));
        }
    }

    private static void convertDescriptionToMarkdown(Schema schema) {
        if (schema.getDescription() != null) {
            // The fluent setter replaces the description in place, so the shared model is mutated.
            schema.description(ParserHelper.htmlToMarkdown(schema.getDescription()));
        }
    }
}
