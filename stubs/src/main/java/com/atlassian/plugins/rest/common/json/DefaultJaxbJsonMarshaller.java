// Stand-in for the Atlassian REST plugin's marshaller of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.Module;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;

/**
 * Marshals beans through Jackson 1, reading its annotations first and JAXB's after them, with the
 * given Jackson 1 modules registered.
 */
public class DefaultJaxbJsonMarshaller implements JaxbJsonMarshaller {

    private final ObjectMapper mapper = new ObjectMapper();

    private DefaultJaxbJsonMarshaller(List<Module> modules) {
        mapper.setAnnotationIntrospector(new AnnotationIntrospector.Pair(
                new JacksonAnnotationIntrospector(), new JaxbAnnotationIntrospector()));
        modules.forEach(mapper::registerModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String marshal(Object jaxbBean) throws JsonMarshallingException {
        try {
            return mapper.writeValueAsString(jaxbBean);
        } catch (IOException e) {
            throw new JsonMarshallingException(e);
        }
    }

    public static class Builder {

        private final List<Module> modules = new ArrayList<>();

        public Builder modules(List<Module> modules) {
            this.modules.addAll(modules);
            return this;
        }

        public DefaultJaxbJsonMarshaller build() {
            return new DefaultJaxbJsonMarshaller(modules);
        }
    }
}
