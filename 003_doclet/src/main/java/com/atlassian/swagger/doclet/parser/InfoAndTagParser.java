/*
 * Reads custom javadoc block tags on a resource method, its class and its package and writes them
 * into the shared ParseContext. @swagger.info.* and @swagger.externalDocs.* tags fill the API
 * info, contact, licence and external docs. @swagger.tag.<key>.* tags create or update OpenAPI
 * tags. parseOperationTags adds each bare @swagger.tag.<key> key to an operation, and
 * replaceTagKeysWithNames later swaps those keys for names recorded by parseInfoAndTags calls. The
 * key-to-name map lives on this instance, so it spans every method parsed with it.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.google.common.collect.Maps;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Tag;

import io.atlassian.fugue.Option;
import io.swagger.v3.oas.models.ExternalDocumentation;
import io.swagger.v3.oas.models.Operation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class InfoAndTagParser {

    private final Map<String, String> tagKeyToNameMapping = Maps.newHashMap();

    private final ParseContext parseContext;

    private final DocletOptions options;

    public InfoAndTagParser(DocletOptions docletOptions, ParseContext parseContext) {
        this.options = docletOptions;
        this.parseContext = parseContext;
    }

    /**
     * Keys without a recorded name pass through unchanged; the operation gets a new list.
     */
    public void replaceTagKeysWithNames(Operation operation) {
        if (operation.getTags() != null) {
            operation.tags(operation.getTags().stream()
                    .map(tag -> tagKeyToNameMapping.getOrDefault(tag, tag))
                    .collect(Collectors.toList()));
        }
    }

    public void parseInfoAndTags(MethodDoc methodDoc) {
        ParserHelper.TagLists tagsUpwards = ParserHelper.getTagsUpwards(methodDoc);
        // Package, then class, then method: setters overwrite, so a method-level value wins for
        // the same field. Example: a title on both package and method ends up as the method's
        // title.
        parseJavadocForSwaggerInfoAndTags(tagsUpwards.getPackageTags());
        parseJavadocForSwaggerInfoAndTags(tagsUpwards.getClassTags());
        parseJavadocForSwaggerInfoAndTags(tagsUpwards.getMethodTags());
    }

    public void parseOperationTags(Operation operation, MethodDoc methodDoc) {
        ParserHelper.TagLists tagsUpwards = ParserHelper.getTagsUpwards(methodDoc);
        // Method tags are added first and duplicates are skipped, so the operation's tag order
        // runs method, class, package.
        parseJavadocForSwaggerNamedTags(operation, tagsUpwards.getMethodTags());
        parseJavadocForSwaggerNamedTags(operation, tagsUpwards.getClassTags());
        parseJavadocForSwaggerNamedTags(operation, tagsUpwards.getPackageTags());
    }

    private void parseJavadocForSwaggerInfoAndTags(List<Tag> javadocTags) {
        for (Tag tag : javadocTags) {
            parseSwaggerInfo(tag);
            parseSwaggerTags(tag);
        }
    }

    private void parseSwaggerInfo(Tag tag) {
        final String tagName = tag.name();

        // Tag names are matched case-insensitively and their text is stored as written, except
        // descriptions, which go through HTML-to-Markdown conversion.
        if ("@swagger.info.title".equalsIgnoreCase(tagName)) {
            parseContext.info().setTitle(tag.text());

        } else if ("@swagger.info.description".equalsIgnoreCase(tagName)) {
            parseContext.info().setDescription(ParserHelper.convertHtmlToMarkdown(tag.text(), options));

        } else if ("@swagger.info.termsOfService".equalsIgnoreCase(tagName)) {
            parseContext.info().setTermsOfService(tag.text());

        } else if ("@swagger.info.contact.name".equalsIgnoreCase(tagName)) {
            parseContext.contact().setName(tag.text());

        } else if ("@swagger.info.contact.url".equalsIgnoreCase(tagName)) {
            parseContext.contact().setUrl(tag.text());

        } else if ("@swagger.info.contact.email".equalsIgnoreCase(tagName)) {
            parseContext.contact().setEmail(tag.text());

        } else if ("@swagger.info.version".equalsIgnoreCase(tagName)) {
            parseContext.info().setVersion(tag.text());

        } else if ("@swagger.info.licence.name".equalsIgnoreCase(tagName)) {
            parseContext.licence().setName(tag.text());

        } else if ("@swagger.info.licence.url".equalsIgnoreCase(tagName)) {
            parseContext.licence().setUrl(tag.text());

        } else if ("@swagger.info.version".equalsIgnoreCase(tagName)) {
            parseContext.info().setVersion(tag.text());

        } else if ("@swagger.externalDocs.description".equalsIgnoreCase(tagName)) {
            parseContext.externalDocs().setDescription(tag.text());

        } else if ("@swagger.externalDocs.url".equalsIgnoreCase(tagName)) {
            parseContext.externalDocs().setUrl(tag.text());
        }
    }

    private static final Pattern SWAGGER_NAMED_TAG = Pattern.compile("@swagger\\.tag\\.([^\\.]+)$");

    private void parseJavadocForSwaggerNamedTags(Operation operation, List<Tag> tags) {
        for (Tag tag : tags) {
            Matcher matcher = SWAGGER_NAMED_TAG.matcher(tag.name());
            if (matcher.matches()) {
                final String swaggerTagName = matcher.group(1);
                // getTags() is null until the first tag is added, so it is treated as an empty
                // list.
                List<String> currentTags = Option.option(operation.getTags()).getOrElse(Collections.emptyList());
                if (!currentTags.contains(swaggerTagName)) {
                    operation.addTagsItem(swaggerTagName);
                }
            }
        }
    }

    private static final Pattern SWAGGER_FULL_TAG = Pattern.compile("@swagger\\.tag\\.([^\\.]+)\\..*");

    private void parseSwaggerTags(Tag tag) {
        final String tagName = tag.name();

        Matcher matcher = SWAGGER_FULL_TAG.matcher(tagName);
        if (matcher.matches()) {
            final String swaggerTagKey = matcher.group(1);
            io.swagger.v3.oas.models.tags.Tag swaggerTag = getTag(swaggerTagKey);

            if (endsWithIgnoreCase(tag, swaggerTagKey + ".name")) {
                // The text both renames the tag and records the mapping, so later lookups for this
                // key find the tag under its new name.
                swaggerTag.name(tag.text());
                tagKeyToNameMapping.put(swaggerTagKey, tag.text());
            }
            if (endsWithIgnoreCase(tag, swaggerTagKey + ".description")) {
                swaggerTag.description(ParserHelper.convertHtmlToMarkdown(tag.text(), options));
            }
            if (endsWithIgnoreCase(tag, swaggerTagKey + ".externalDocs.description")) {
                getExternalDocs(swaggerTag).setDescription(tag.text());
            }
            if (endsWithIgnoreCase(tag, swaggerTagKey + ".externalDocs.url")) {
                getExternalDocs(swaggerTag).setUrl(tag.text());
            }
        }
    }

    private io.swagger.v3.oas.models.tags.Tag getTag(String swaggerTagKey) {
        Optional<io.swagger.v3.oas.models.tags.Tag> foundTag = parseContext.tags().stream()
                .filter(t -> tagKeyToNameMapping.getOrDefault(swaggerTagKey, swaggerTagKey).equals(t.getName()))
                .findAny();
        if (!foundTag.isPresent()) {
            io.swagger.v3.oas.models.tags.Tag tag = new io.swagger.v3.oas.models.tags.Tag();
            // A new tag carries the key as its name until a .name tag renames it.
            tag.setName(swaggerTagKey);
            parseContext.openAPI().addTagsItem(tag);
            return tag;
        }
        return foundTag.get();
    }

    private ExternalDocumentation getExternalDocs(io.swagger.v3.oas.models.tags.Tag swaggerTag) {
        // Created on first use so that the description and url tags fill the same object whichever
        // comes first.
        if (swaggerTag.getExternalDocs() == null) {
            swaggerTag.setExternalDocs(new ExternalDocumentation());
        }
        return swaggerTag.getExternalDocs();
    }

    private boolean endsWithIgnoreCase(Tag tag, String s) {
        // Comparing upper-cased forms makes the suffix test case-insensitive.
        return tag.name().toUpperCase().endsWith(s.toUpperCase());
    }
}
