package com.atlassian.swagger.doclet.parser;

import com.atlassian.plugins.rest.common.multipart.MultipartFormParam;
import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.atlassian.rest.annotation.OAuthScope;
import com.atlassian.rest.annotation.OAuthScopes;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.HttpMethod;
import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.AnnotationValue;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.Tag;

import io.swagger.v3.oas.models.security.SecurityRequirement;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads what the parsers need from javadoc: tags, comments, annotations and JAX-RS paths.
 */
public final class ParserHelper
{
    private static final HtmlToMarkdownConverter HTML_TO_MARKDOWN = new HtmlToMarkdownConverter();

    /**
     * A path parameter with a regular expression, e.g. "{v:2|3|latest}"; one level of braces may
     * nest in the expression, as in "{key:[a-z]{2}}".
     */
    private static final Pattern PATH_PARAMETER_WITH_REGEX = Pattern.compile("\\{\\s*([^{}:\\s]+)\\s*:(?:[^{}]|\\{[^{}]*})*}");

    private ParserHelper()
    {
    }

    /**
     * The javadoc tags of a resource method and of the levels above it.
     */
    public static final class TagLists
    {
        private final List<Tag> packageTags;
        private final List<Tag> classTags;
        private final List<Tag> methodTags;

        private TagLists(final List<Tag> packageTags, final List<Tag> classTags, final List<Tag> methodTags)
        {
            this.packageTags = packageTags;
            this.classTags = classTags;
            this.methodTags = methodTags;
        }

        public List<Tag> getPackageTags()
        {
            return packageTags;
        }

        public List<Tag> getClassTags()
        {
            return classTags;
        }

        public List<Tag> getMethodTags()
        {
            return methodTags;
        }
    }

    /**
     * The tags of the method, of its class and of that class's package (package-info.java).
     */
    public static TagLists getTagsUpwards(final MethodDoc methodDoc)
    {
        final ClassDoc classDoc = methodDoc.containingClass();
        return new TagLists(Arrays.asList(classDoc.containingPackage().tags()), Arrays.asList(classDoc.tags()),
                Arrays.asList(methodDoc.tags()));
    }

    /**
     * The comment of the method, or else of the nearest method it overrides that has one; null when
     * none has.
     */
    public static String getInheritableCommentText(final MethodDoc methodDoc, final DocletOptions options)
    {
        return withOverridden(methodDoc).map(MethodDoc::commentText).filter(StringUtils::isNotBlank).findFirst()
                .map(text -> trimExtraWhitespaces(text, options)).orElse(null);
    }

    /**
     * The text of the first tag named in tagNames (given without "@"), from the method or else from
     * the nearest method it overrides that has one; null when none has.
     */
    public static String getInheritableTagValue(final MethodDoc methodDoc, final List<String> tagNames, final DocletOptions options)
    {
        return withOverridden(methodDoc).flatMap(method -> Arrays.stream(method.tags()))
                .filter(tag -> tagNames.contains(tag.name().substring(1))).findFirst()
                .map(tag -> trimExtraWhitespaces(tag.text(), options)).orElse(null);
    }

    /**
     * Deprecated itself, or overriding a deprecated method.
     */
    public static boolean isInheritableDeprecated(final MethodDoc methodDoc, final DocletOptions options)
    {
        return withOverridden(methodDoc).anyMatch(method -> isDeprecated(method, options));
    }

    /**
     * Annotated with @Deprecated or tagged with @deprecated.
     */
    public static boolean isDeprecated(final ProgramElementDoc doc, final DocletOptions options)
    {
        return hasAnnotation(doc, Deprecated.class) || Arrays.stream(doc.tags()).anyMatch(tag -> "@deprecated".equals(tag.name()));
    }

    public static boolean hasAnnotation(final ProgramElementDoc doc, final Class<? extends Annotation> annotationType)
    {
        return getAnnotation(doc, annotationType).isPresent();
    }

    /**
     * Annotated with any of the annotation types named by qualified name.
     */
    public static boolean hasAnnotation(final ProgramElementDoc doc, final List<String> annotationTypes, final DocletOptions options)
    {
        return Arrays.stream(doc.annotations()).anyMatch(annotation -> annotationTypes.contains(annotation.annotationType().qualifiedName()));
    }

    public static Optional<AnnotationDesc> getAnnotation(final ProgramElementDoc doc, final Class<? extends Annotation> annotationType)
    {
        return Arrays.stream(doc.annotations())
                .filter(annotation -> annotationType.getCanonicalName().equals(annotation.annotationType().qualifiedName()))
                .findFirst();
    }

    /**
     * A parameter that JAX-RS or the REST plugin fills from the request or the context, so it is
     * not the request body.
     */
    public static boolean hasJaxRsAnnotation(final Parameter parameter, final DocletOptions options)
    {
        return Arrays.stream(parameter.annotations())
                .map(annotation -> annotation.annotationType().qualifiedName())
                .anyMatch(name -> name.startsWith("javax.ws.rs.") || MultipartFormParam.class.getCanonicalName().equals(name));
    }

    /**
     * The media types of the method's @Consumes, or else of its class's; empty without either.
     */
    public static List<String> getConsumes(final MethodDoc methodDoc, final DocletOptions options)
    {
        final Optional<AnnotationDesc> consumes = getAnnotation(methodDoc, Consumes.class);
        return (consumes.isPresent() ? consumes : getAnnotation(methodDoc.containingClass(), Consumes.class))
                .map(annotation -> strings(annotation, "value"))
                .orElse(Collections.emptyList());
    }

    /**
     * One requirement for each @OAuthScope of the method, alone or inside @OAuthScopes: its scheme
     * with its scopes.
     */
    public static List<SecurityRequirement> getOAuthScopes(final MethodDoc methodDoc)
    {
        final Stream<AnnotationDesc> inContainer = getAnnotation(methodDoc, OAuthScopes.class)
                .map(container -> values(container, "value").stream().map(AnnotationDesc.class::cast))
                .orElse(Stream.empty());
        return Stream.concat(getAnnotation(methodDoc, OAuthScope.class).map(Stream::of).orElse(Stream.empty()), inContainer)
                .map(scope -> new SecurityRequirement().addList(strings(scope, "scheme").get(0), strings(scope, "scopes")))
                .collect(Collectors.toList());
    }

    /**
     * @AnonymousAllowed on the method or its class.
     */
    public static boolean isAnonymouslyAccessible(final MethodDoc methodDoc)
    {
        return hasAnnotation(methodDoc, AnonymousAllowed.class) || hasAnnotation(methodDoc.containingClass(), AnonymousAllowed.class);
    }

    /**
     * A representation example tag, e.g. "@response.representation.200.example", with some text.
     */
    public static boolean isUsableExample(final Tag tag, final DocletOptions options)
    {
        return tag.name().endsWith(".example") && StringUtils.isNotBlank(tag.text());
    }

    /**
     * Shapes a description as the options ask: runs of white space made one space
     * (-trimExtraWhitespaces) and HTML made Markdown (-convertHtmlToMarkdown).
     */
    public static String formatDescription(final String description, final DocletOptions options)
    {
        return convertHtmlToMarkdown(trimExtraWhitespaces(description, options), options);
    }

    /**
     * Markdown from the HTML when -convertHtmlToMarkdown is on, else the HTML unchanged.
     */
    public static String convertHtmlToMarkdown(final String html, final DocletOptions options)
    {
        return options.isConvertHtmlToMarkdown() && html != null ? htmlToMarkdown(html) : html;
    }

    public static String htmlToMarkdown(final String html)
    {
        return HTML_TO_MARKDOWN.convert(html);
    }

    /**
     * The path of the plugin's REST module that a class lies under. It is always empty here: the
     * module path and version of -pluginDescriptor are put in front of every path once, by
     * AtlassianPluginUtil.prefixPaths after the whole spec is parsed.
     */
    public static String resolvePluginRestPath(final ClassDoc classDoc, final DocletOptions options)
    {
        return "";
    }

    /**
     * The class's @Path, or "" without one.
     */
    public static String resolveClassPath(final ClassDoc classDoc, final DocletOptions options)
    {
        return path(classDoc);
    }

    /**
     * The method's @Path, or "" without one.
     */
    public static String resolveMethodPath(final MethodDoc methodDoc, final DocletOptions options)
    {
        return path(methodDoc);
    }

    public static HttpMethod resolveMethodHttpMethod(final MethodDoc methodDoc)
    {
        return HttpMethod.fromMethod(methodDoc);
    }

    /**
     * A path as OpenAPI writes it: regular expressions dropped from path parameters, single
     * slashes, a leading slash and no trailing one, e.g. "api/{v:2|3}//x/" gives "/api/{v}/x".
     */
    public static String sanitizePath(final String path)
    {
        String sanitized = PATH_PARAMETER_WITH_REGEX.matcher(path).replaceAll("{$1}").replaceAll("/{2,}", "/");
        if (!sanitized.startsWith("/"))
        {
            sanitized = "/" + sanitized;
        }
        return sanitized.length() > 1 && sanitized.endsWith("/") ? sanitized.substring(0, sanitized.length() - 1) : sanitized;
    }

    /**
     * The method, then the method it overrides, and so on up the superclasses.
     */
    private static Stream<MethodDoc> withOverridden(final MethodDoc methodDoc)
    {
        return Stream.iterate(methodDoc, Objects::nonNull, MethodDoc::overriddenMethod);
    }

    private static String path(final ProgramElementDoc doc)
    {
        return getAnnotation(doc, Path.class).map(annotation -> strings(annotation, "value").get(0)).orElse("");
    }

    private static String trimExtraWhitespaces(final String text, final DocletOptions options)
    {
        return options.isTrimExtraWhitespaces() && text != null ? text.trim().replaceAll("\\s+", " ") : text;
    }

    /**
     * The explicit value of an annotation element, an array one item by item; empty when the
     * element is not given.
     */
    private static List<Object> values(final AnnotationDesc annotation, final String element)
    {
        return Arrays.stream(annotation.elementValues())
                .filter(pair -> element.equals(pair.element().name()))
                .flatMap(pair -> pair.value().value() instanceof AnnotationValue[]
                        ? Arrays.stream((AnnotationValue[]) pair.value().value()).map(AnnotationValue::value)
                        : Stream.of(pair.value().value()))
                .collect(Collectors.toList());
    }

    private static List<String> strings(final AnnotationDesc annotation, final String element)
    {
        return values(annotation, element).stream().map(Object::toString).collect(Collectors.toList());
    }
}
