/*
 * Builds the OpenAPI paths from javadoc class docs of JAX-RS resources. parse caches the classes
 * and walks each one, using the plugin parent path as a prefix. It sets the collected paths on the
 * context's OpenAPI object and then may inject an API version. Methods with an HTTP method become
 * operations through OperationParser and are filed under their combined, sanitized path. Methods
 * without one but still recognised as JAX-RS act as sub-resource locators, and their return type
 * is walked recursively under the method's path. The one InfoAndTagParser is also given to
 * OperationParser, and tags found while parsing methods build up over the whole run.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.doclet.javadoc.ClassDocCache;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.HttpMethod;
import com.atlassian.swagger.doclet.parser.model.ParseContext;
import com.atlassian.swagger.doclet.util.UrlKit;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParameterizedType;
import com.sun.javadoc.Type;

import io.atlassian.fugue.Option;
import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses REST annotations and javadocs in class docs to build a Swagger specification tree, {@code OpenAPI}.
 * <p>
 * This class is not thread safe
 */
public class SwaggerParser
{
    private static final Logger log = LoggerFactory.getLogger(SwaggerParser.class);

    /**
     * Class name prefixes of platform types that are skipped without inspection, for example a
     * locator returning java.lang.Object or any javax type.
     */
    private static final Set<String> nonResourcePackages;

    static
    {
        nonResourcePackages = new HashSet<>();

        nonResourcePackages.add("java.lang.");
        nonResourcePackages.add("javax.");
    }

    private final DocletOptions options;
    private final OperationParser operationParser;
    private final InfoAndTagParser infoAndTagParser;
    private final ParseContext parseCtx;

    public SwaggerParser(final DocletOptions options, final ParseContext parseCtx)
    {
        this.options = options;
        this.parseCtx = parseCtx;
        this.infoAndTagParser = new InfoAndTagParser(options, parseCtx);

        operationParser = new OperationParser(options, infoAndTagParser);
    }

    /**
     * The options map a qualified class name to a path prefix; the value may also be a
     * pattern=replacement rule, which is applied where operations are filed.
     */
    private static String getPackagePath(final ClassDoc classDoc, final DocletOptions options)
    {
        return options.getPackagePath(classDoc.qualifiedName());
    }

    /**
     * Parses the javadocs of the specified class docs
     *
     * @param resourceClasses The list of resources to parse
     * @return The parse result
     */
    public OpenAPI parse(final List<ClassDoc> resourceClasses)
    {
        ClassDocCache classDocCache = new ClassDocCache(resourceClasses);
        // The context's OpenAPI object is filled in place and returned, so info and tags gathered
        // through the context during parsing are part of the result.
        final OpenAPI openAPI = parseCtx.openAPI();

        Paths swaggerPaths = parseSwaggerPaths(parseCtx, classDocCache);

        openAPI.paths(swaggerPaths);

        // Version injection runs only after all paths exist, and only when it is enabled and a
        // version is configured.
        if (options.isInjectApiVersion())
        {
            options.getApiVersion().ifPresent(apiVersion -> new RestApiVersionInjector().injectApiVersion(openAPI, apiVersion));
        }

        return openAPI;
    }

    private Paths parseSwaggerPaths(ParseContext parseCtx, ClassDocCache classDocCache)
    {

        Paths allPaths = new Paths();

        for (ClassDoc classDoc : classDocCache.getClassDocs())
        {
            // A null parent path becomes an empty prefix before the class is walked.
            String parentPath = ParserHelper.resolvePluginRestPath(classDoc, options);
            if (StringUtils.isNotEmpty(parentPath))
            {
                log.debug(String.format("\tParent path %s %s found", parentPath, classDoc.qualifiedName()));
            }

            parseSwaggerPathsForClass(parseCtx, allPaths, classDoc, parentPath != null ? parentPath : "");
        }

        return allPaths;
    }

    private void parseSwaggerPathsForClass(ParseContext parseCtx, Paths allPaths, ClassDoc classDoc, String parentPath)
    {
        if (classDoc == null)
        {
            return;
        }

        // Also ends recursion: a locator whose return type is a java.lang or javax class is not
        // walked further.
        if (isDefinitelyNotAResource(classDoc))
        {
            return;
        }

        // Deprecated classes are dropped only when the option asks for it; otherwise they are
        // parsed like any other.
        if (ParserHelper.isDeprecated(classDoc, options) && options.isExcludeDeprecatedResourceClasses())
        {
            return;
        }

        String classPath = ParserHelper.resolveClassPath(classDoc, options);

        for (MethodDoc methodDoc : classDoc.methods())
        {
            AnnotationParser annotationParser = new AnnotationParser(methodDoc, options);

            // With exclusion enabled, a method is hidden either by @Hidden or by @Operation with
            // hidden set to true.
            if (options.isExcludeHiddenApis() && (annotationParser.isAnnotatedBy(Hidden.class.getName()) ||
                    annotationParser.hasAnnotationWithKeyValue(Operation.class, "hidden", "true")))
            {
                log.debug(String.format("Ignoring method due to @Hidden annotation: %s#%s", classDoc.qualifiedName(), methodDoc.name()));
                continue;
            }

            log.info(String.format("Parsing %s#%s...", classDoc.qualifiedName(), methodDoc.name()));
            String methodPath = ParserHelper.resolveMethodPath(methodDoc, options);
            // The full path is parent prefix, then class path, then method path; for a class
            // reached through a locator, the parent prefix is the locator's own sanitized path.
            String jaxrsPath = UrlKit.combinePaths(parentPath, classPath, methodPath);
            String sanitizedJaxrsPath = ParserHelper.sanitizePath(jaxrsPath);

            Option<HttpMethod> httpMethodOpt = Option.option(ParserHelper.resolveMethodHttpMethod(methodDoc));

            // No HTTP method was resolved: a method still recognised as JAX-RS is treated as a
            // sub-resource locator, and any other method is ignored.
            if (httpMethodOpt.isEmpty())
            {
                if (isJaxRSMethod(methodDoc))
                {

                    // A locator may return Class<Foo>; then Foo is the resource type walked next.
                    Type methodReturnType = extractSubResourceType(methodDoc.returnType());
                    // Locators returning void or Void have no resource to walk and are skipped.
                    if (!isAcceptableReturnType(methodReturnType))
                    {
                        continue;
                    }

                    ClassDoc subResourceLocatorClassDoc = methodReturnType.asClassDoc();

                    // recursively add resources from this location
                    parseSwaggerPathsForClass(parseCtx, allPaths, subResourceLocatorClassDoc, sanitizedJaxrsPath);
                }
            }
            else
            {
                HttpMethod httpMethod = httpMethodOpt.get();
                Option<io.swagger.v3.oas.models.Operation> operation = parseSwaggerMethod(parseCtx, methodDoc, httpMethod);

                String packagePath = getPackagePath(classDoc, options);
                String resourcePath;
                // A package path such as /api=/rest is a replacement rule, splitting only at the
                // first '=': it turns /api/issue into /rest/issue, replacing every occurrence of
                // the pattern. Without '=' the value is simply prepended.
                if (packagePath.contains("="))
                {
                    String pattern = packagePath.split("=", 2)[0];
                    String replacement = packagePath.split("=", 2)[1];
                    resourcePath = sanitizedJaxrsPath.replace(pattern, replacement);
                }
                else
                {
                    resourcePath = packagePath + sanitizedJaxrsPath;
                }

                if (operation.isDefined())
                {
                    // Operations on the same path with different HTTP methods share one PathItem;
                    // reusing the stored item keeps methods filed earlier, while the same method
                    // on the same path replaces the earlier operation.
                    PathItem path = null == allPaths.get(resourcePath) ? new PathItem() : allPaths.get(resourcePath);
                    io.swagger.v3.oas.models.Operation op = operation.get();
                    path.operation(PathItem.HttpMethod.valueOf(httpMethod.name()), op);
                    allPaths.addPathItem(resourcePath, path);


                    // Info and tags are read from the method only once an operation exists, and
                    // the key-to-name swap must follow so the operation's tags refer to the parsed
                    // names.
                    infoAndTagParser.parseInfoAndTags(methodDoc);
                    // operation tags hold tag keys; swap them for the tag names
                    infoAndTagParser.replaceTagKeysWithNames(operation.get());

                    log.debug(String.format("\tOperation %s %s found", httpMethod.name(), resourcePath));
                }
            }
        }
    }

    private boolean isJaxRSMethod(MethodDoc methodDoc)
    {
        // JAX-RS resource methods have one of:
        // - HTTP method annotation
        // - @Path annotation
        return (HttpMethod.fromMethod(methodDoc) != null ||
                ParserHelper.hasAnnotation(methodDoc, Path.class));
    }


    private Option<io.swagger.v3.oas.models.Operation> parseSwaggerMethod(ParseContext parseCtx, MethodDoc methodDoc, HttpMethod httpMethod)
    {
        return Option.option(operationParser.parse(parseCtx, methodDoc, httpMethod));
    }

    /**
     * For a Class<Foo> return type this yields Foo by taking the first type argument; any other
     * type passes through unchanged.
     */
    private Type extractSubResourceType(Type type)
    {
        if (Class.class.getCanonicalName().equals(type.qualifiedTypeName()))
        {
            ParameterizedType parameterizedType = type.asParameterizedType();
            return parameterizedType.typeArguments()[0];
        }
        return type;
    }

    private boolean isAcceptableReturnType(Type returnType)
    {
        String fqName = returnType.qualifiedTypeName();
        return !Void.class.getCanonicalName().equals(fqName) && !void.class.getCanonicalName().equals(fqName)
                || Response.class.getCanonicalName().equals(fqName);
    }

    /**
     * Plain prefix match on the qualified name; e.g. java.lang.String starts with java.lang. and
     * is rejected.
     */
    private boolean isDefinitelyNotAResource(ClassDoc classDoc)
    {
        String className = classDoc.qualifiedName();
        for (String aPackage : nonResourcePackages)
        {
            if (className.startsWith(aPackage))
            {
                return true;
            }
        }
        return false;
    }

}
