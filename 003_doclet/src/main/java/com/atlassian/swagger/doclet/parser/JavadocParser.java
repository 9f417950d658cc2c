package com.atlassian.swagger.doclet.parser;

import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Tag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Utility methods used to parse Javadoc.
 */
final class JavadocParser {
    private JavadocParser() { }

    private static final Pattern PATTERN_RESPONSE_REPRESENTATION = Pattern.compile("@response\\.representation\\.([\\d]+|\\dxx)\\..*");

    /**
     * Retrieves the {@link Set} of Javadoc response status codes, found in the given {@link MethodDoc}
     *
     * @param methodDoc the method documentation
     * @return a set of response status code if any
     */
    public static Set<Integer> getStatusCodes(final MethodDoc methodDoc) {
        // Only exactly three-digit keys become codes, so "4xx" and a key such as "20" are dropped.
        return getResponseRepresentationTagsKeyedByHttpStatus(methodDoc).keySet().stream()
                .filter(status -> status.matches("\\d\\d\\d"))
                .map(Integer::valueOf)
                .collect(Collectors.toSet());
    }

    /**
     * Retrieves the {@link Map} of {@link Tag} lists keyed by the HTTP status found in the endpoints package, resource and method.
     * Javadoc tags are searched following the hierarchical rules defined by {@link ParserHelper#getTagsUpwards}
     *
     * @param methodDoc the method documentation
     * @return a map of Javadoc tags
     */
    public static Map<String, List<Tag>> getResponseRepresentationTagsKeyedByHttpStatus(final MethodDoc methodDoc) {
        // Levels are scanned package, then class, then method. The LinkedHashMap keeps statuses in
        // first-seen order.
        final ParserHelper.TagLists tagLists = ParserHelper.getTagsUpwards(methodDoc);
        final Map<String, List<Tag>> tagsByStatus = new LinkedHashMap<>();
        matchResponseRepresentationTagsKeyedByHttpStatus(tagsByStatus, tagLists.getPackageTags());
        matchResponseRepresentationTagsKeyedByHttpStatus(tagsByStatus, tagLists.getClassTags());
        matchResponseRepresentationTagsKeyedByHttpStatus(tagsByStatus, tagLists.getMethodTags());
        return tagsByStatus;
    }

    private static void matchResponseRepresentationTagsKeyedByHttpStatus(final Map<String, List<Tag>> tagsByStatus, final List<Tag> javadocTags) {
        for (final Tag tag : javadocTags) {
            final Matcher matcher = PATTERN_RESPONSE_REPRESENTATION.matcher(tag.name());
            if (matcher.matches()) {
                final String status = matcher.group(1);
                // Tags for a status accumulate across all levels; a method tag is appended after
                // package and class tags rather than replacing them.
                final List<Tag> tags = tagsByStatus.computeIfAbsent(status, k -> new ArrayList<>());
                tags.add(tag);
            }
        }
    }
}
