/*
 * Turns an entity object into JSON with the Atlassian REST marshaller, optionally expanding named
 * properties on it first. marshallBeanToJson crawls the object with a fixed chain of expander
 * resolvers when expansions are requested, then builds a marshaller with the Jackson 1 modules
 * listed in the options and returns the JSON wrapped in an Option. A marshalling failure is logged
 * and yields none, while a module class that cannot be loaded throws instead.
 */
package com.atlassian.swagger.doclet.io.json;

import com.atlassian.plugins.rest.common.expand.EntityCrawler;
import com.atlassian.plugins.rest.common.expand.SelfExpandingExpander;
import com.atlassian.plugins.rest.common.expand.parameter.DefaultExpandParameter;
import com.atlassian.plugins.rest.common.expand.resolver.ChainingEntityExpanderResolver;
import com.atlassian.plugins.rest.common.expand.resolver.CollectionEntityExpanderResolver;
import com.atlassian.plugins.rest.common.expand.resolver.EntityExpanderResolver;
import com.atlassian.plugins.rest.common.expand.resolver.ExpandConstraintEntityExpanderResolver;
import com.atlassian.plugins.rest.common.expand.resolver.IdentityEntityExpanderResolver;
import com.atlassian.plugins.rest.common.expand.resolver.ListWrapperEntityExpanderResolver;
import com.atlassian.plugins.rest.common.json.DefaultJaxbJsonMarshaller;
import com.atlassian.plugins.rest.common.json.JaxbJsonMarshaller;
import com.atlassian.plugins.rest.common.json.JsonMarshallingException;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import io.atlassian.fugue.Option;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.Module;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtlassianJsonMarshaller {
    private static final Logger log = LoggerFactory.getLogger(AtlassianJsonMarshaller.class);
    private final DocletOptions options;

    public AtlassianJsonMarshaller(DocletOptions options) {
        this.options = options;
    }

    /**
     * The object must not be null, or checkNotNull throws a NullPointerException, and expands must
     * not be null either because isEmpty is called on it; an empty collection skips the crawl
     * entirely.
     */
    public Option<String> marshallBeanToJson(Object object, Collection<String> expands) {
        Preconditions.checkNotNull(object);
        if (!expands.isEmpty()) {
            // expand the requested properties on the object before marshalling
            new EntityCrawler().crawl(object, new DefaultExpandParameter(expands), getExpanders());
        }

        // A new marshaller, and with it a fresh set of module instances, is built on every call.
        final JaxbJsonMarshaller m = DefaultJaxbJsonMarshaller.builder()
                .modules(getModules())
                .build();

        try {
            // Option.option maps a null result from marshal to none, so callers get none both for
            // a null result and for a marshalling exception.
            return Option.option(m.marshal(object));
        } catch (JsonMarshallingException e) {
            log.error(String.format("Unable to Atlassian marshall the object of class %s", object.getClass()), e);
            return Option.none();
        }
    }

    /**
     * The resolvers are handed to the chain in this order, with the identity resolver last.
     */
    private EntityExpanderResolver getExpanders() {
        return new ChainingEntityExpanderResolver(Lists.<EntityExpanderResolver>newArrayList(
                new CollectionEntityExpanderResolver(),
                new ListWrapperEntityExpanderResolver(),
                new ExpandConstraintEntityExpanderResolver(),
                new SelfExpandingExpander.Resolver(),
                new IdentityEntityExpanderResolver()
        ));
    }

    /**
     * Each name must be a fully qualified class with a no-argument constructor that implements
     * org.codehaus.jackson.map.Module, not the newer Jackson type; a missing class, failed
     * construction or failed cast all surface as a RuntimeException naming that class. An empty
     * option list gives no modules.
     */
    private List<Module> getModules() {
        List<String> moduleClasses = options.getJacksonModules();
        return moduleClasses.stream().map(moduleClass -> {
            try {
                final Class<?> c = Class.forName(moduleClass);
                return (Module) c.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not load Jackson module class " + moduleClass, e);
            }
        }).collect(Collectors.toList());
    }
}
