/*
 * Derives JSON examples and response or request schemas from Atlassian REST annotations and
 * javadoc tags. An example tag is turned into a string either from its own text or by marshalling
 * a static field reached through an inline @link. Response schemas come from @ResponseType and
 * @ResponseTypes on the method and its class hierarchy. Types with a fixed status are recorded
 * under that status, and status-0 catch-all types are expanded onto the status codes that the
 * javadoc documents. MethodSchemaInfo is handled as a value, so each withSchemaDef result is
 * assigned back.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.plugins.rest.doclet.generators.schema.RichClass;
import com.atlassian.plugins.rest.doclet.generators.schema.Schema;
import com.atlassian.plugins.rest.doclet.generators.schema.SchemaGenerator;
import com.atlassian.rest.annotation.RequestType;
import com.atlassian.rest.annotation.ResponseType;
import com.atlassian.rest.annotation.ResponseTypes;
import com.atlassian.rest.annotation.RestProperty;
import com.atlassian.swagger.doclet.io.json.AtlassianJsonMarshaller;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.atlassian.swagger.doclet.parser.model.HttpStatusCode;
import com.atlassian.swagger.doclet.parser.model.MethodSchemaInfo;
import com.atlassian.swagger.doclet.parser.model.SchemaDefinition;
import com.atlassian.swagger.doclet.util.CodeSynthesizer;
import com.atlassian.swagger.doclet.util.ReflectionKit;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MemberDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.SeeTag;
import com.sun.javadoc.Tag;

import io.atlassian.fugue.Option;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class SchemaParserAtlassian {

    private final AtlassianJsonMarshaller atlassianJsonMarshaller;
    
    public SchemaParserAtlassian(final DocletOptions options) {
        this.atlassianJsonMarshaller = new AtlassianJsonMarshaller(options);
    }
    
    public String parseSerializedJsonExample(final Tag tag, final Collection<String> expands) {
        if (tag != null) {
            final Tag[] inlineTags = tag.inlineTags();
            if ((inlineTags == null) || (inlineTags.length <= 0)) {
                return tag.text();
            }

            // first extract out the first inline tag that links to the static field value that has the serialized json
            final Option<SeeTag> linkTag = findAtLinkTag(inlineTags);
            if (linkTag.isDefined()) {
                return getSerializedLinkFromTag(linkTag.get(), expands);
            }
            
            for (final Tag inlineTag : inlineTags) {
                if (!StringUtils.isEmpty(inlineTag.text())) {
                    return inlineTag.text();
                }
            }
        }

        return null;
    }

    private Option<SeeTag> findAtLinkTag(final Tag[] inlineTags) {
        for (final Tag inlineTag : inlineTags) {
            if ("@link".equals(inlineTag.name())) {
                return Option.some((SeeTag) inlineTag);
            }
        }

        return Option.none();
    }

    /**
     * Returns null when the link does not resolve to a member or the member is not static, because
     * the value is read by reflection from the class with no instance. It also yields null when
     * loading the field or marshalling it to JSON produces nothing.
     */
    private String getSerializedLinkFromTag(final SeeTag linkTag, final Collection<String> expands) {
        final MemberDoc referencedMember = linkTag.referencedMember();
        if (referencedMember == null) {
            return null;
        }

        if (!referencedMember.isStatic()) {
            return null;
        }

        final ClassDoc containingClass = referencedMember.containingClass();
        final String className = containingClass.qualifiedName();
        final String fieldName = referencedMember.name();

        final Option<Object> object = ReflectionKit.loadClassFieldValue(className, fieldName);

        return object.flatMap(o -> atlassianJsonMarshaller.marshallBeanToJson(o, expands)).getOrNull();

    }

    /**
     * A status of 0 marks a catch-all type, held per status type until the javadoc status codes
     * are known; any other status is recorded directly under that code.
     */
    public MethodSchemaInfo parseResponses(final MethodDoc methodDoc, final Method method) {
        
        MethodSchemaInfo methodSchemaInfo = MethodSchemaInfo.info(method.getName());
        Iterable<ResponseType> responseTypes = declaredResponseTypes(method);

        Map<ResponseType.StatusType, SchemaDefinition> catchAllResponseTypeStatuses = Maps.newHashMap();
        
        for (ResponseType responseType : responseTypes) {
            RichClass richClass = RichClass.of(responseType.value(), responseType.genericTypes());
            Schema schema = SchemaGenerator.generateSchema(richClass, RestProperty.Scope.RESPONSE);
            
            ResponseType.StatusType responseStatusType = responseType.statusType();
            int responseTypeSC = responseType.status();
            
            HttpStatusCode httpStatusCode = HttpStatusCode.forCode(responseTypeSC);
            
            // The synthesized type stands for the RichClass with its generic arguments and is
            // stored as the definition's Java type next to the generated schema.
            Type synthesizedReturnType = CodeSynthesizer.synthesizeReturnType(richClass);
            SchemaDefinition schemaDefinition = new SchemaDefinition(httpStatusCode, synthesizedReturnType, schema);
            if (responseTypeSC == 0) {
                catchAllResponseTypeStatuses.put(responseStatusType, schemaDefinition);
            } else {
                methodSchemaInfo = methodSchemaInfo.withSchemaDef(httpStatusCode, schemaDefinition);
            }
        }
        
        methodSchemaInfo = materializeCatchAllResponseTypes(methodDoc, catchAllResponseTypeStatuses, methodSchemaInfo);
        
        return methodSchemaInfo;
    }

    public SchemaDefinition parseRequest(final Method method, final Class<?> parameterClass) {

        final Option<RequestType> requestType = Option.option(method.getAnnotation(RequestType.class));
        Schema schema = null;
        if (requestType.isDefined()) {
            RichClass richClass = RichClass.of(requestType.get().value(), requestType.get().genericTypes());
                schema = SchemaGenerator.generateSchema(richClass, RestProperty.Scope.REQUEST);
        }

        return new SchemaDefinition(HttpStatusCode.DEFAULT, parameterClass, schema);
    }

    /**
     * Method annotations are added first, then class annotations from the topmost superclass below
     * Object down to the declaring class. A HashSet merges equal annotations, and the order in
     * which the types are returned is not declaration order. Only superclasses are walked;
     * interfaces are not examined.
     */
    private Iterable<ResponseType> declaredResponseTypes(Method method) {
        // first check if method itself is annotated with @ResponseType, or its multi-relative @ResponseTypes
        Set<ResponseType> responseTypes = new HashSet<>();
        responseTypes.addAll(responseTypes(method));

        // then check if declaring class or any of its super classes are annotated with @ResponseType
        Stack<Class<?>> classes = new Stack<>();
        Class<?> clazz = method.getDeclaringClass();
        while (clazz != null) {
            classes.push(clazz);
            clazz = clazz.getSuperclass();
            // Object is never pushed, so the walk stops at the last class below it.
            if (Object.class.equals(clazz)) {
                break;
            }
        }

        // collect the annotations starting from the topmost superclass down to the declaring class
        while (!classes.isEmpty()) {
            responseTypes.addAll(responseTypes(classes.pop()));
        }
        return responseTypes;
    }

    private Collection<ResponseType> responseTypes(AnnotatedElement element) {
        // @ResponseType takes precedence, so an element carrying both annotations contributes only
        // its single @ResponseType.
        if (element.isAnnotationPresent(ResponseType.class)) {
            return Collections.singleton(element.getAnnotation(ResponseType.class));
        } else if (element.isAnnotationPresent(ResponseTypes.class)) {
            return Sets.newHashSet(element.getAnnotation(ResponseTypes.class).value());
        }
        return Collections.emptySet();
    }

    private MethodSchemaInfo materializeCatchAllResponseTypes(MethodDoc methodDoc, Map<ResponseType.StatusType, SchemaDefinition> catchAllResponseTypeStatuses, MethodSchemaInfo methodSchemaInfo) {
        
        // A documented code that already has an explicit schema is left alone. Otherwise each
        // catch-all whose status type matches the code is added under that code, with the
        // definition's code rewritten. For example, a catch-all whose type matches 201 is copied
        // to 201 when the javadoc documents 201.
        for (Integer statusCode: JavadocParser.getStatusCodes(methodDoc)) {
            
            // only materialize a catch-all if the method doesn't already have a schema-priority tag available
            if (methodSchemaInfo.getResponseSchemas().keySet().stream().noneMatch(code -> statusCode.equals(code.toInt()))) {
                for (Map.Entry<ResponseType.StatusType, SchemaDefinition> catchAll : catchAllResponseTypeStatuses.entrySet()) {
                    if (catchAll.getKey().matches(statusCode)) {
                        HttpStatusCode httpStatusCode = HttpStatusCode.forCode(statusCode.intValue());
                        methodSchemaInfo = methodSchemaInfo.withSchemaDef(httpStatusCode, catchAll.getValue().withCode(httpStatusCode));
                    }
                }
            }
        }
        // Runs after materialization, so the 200 fallback applies only when neither explicit nor
        // materialized schemas exist.
        methodSchemaInfo = addDefaultOkIfNoSuccessDocumented(catchAllResponseTypeStatuses, methodSchemaInfo);
        return methodSchemaInfo;

    }

    private MethodSchemaInfo addDefaultOkIfNoSuccessDocumented(Map<ResponseType.StatusType, SchemaDefinition> catchAllResponseTypeStatuses, MethodSchemaInfo methodSchemaInfo) {
        // The check is whether no response schema of any code was recorded; in that case the first
        // catch-all whose status type matches 200 is added as a 200 response.
        if (methodSchemaInfo.getResponseSchemas().isEmpty()) {
            Optional<SchemaDefinition> defaultSuccess = catchAllResponseTypeStatuses.entrySet().stream()
                .filter(e -> e.getKey().matches(200))
                .map(Map.Entry::getValue).findFirst();
            if (defaultSuccess.isPresent()) {
                HttpStatusCode okCode = HttpStatusCode.forCode(200);
                methodSchemaInfo = methodSchemaInfo.withSchemaDef(okCode, defaultSuccess.get().withCode(okCode));
            }
        }
        return methodSchemaInfo;
    }

}
