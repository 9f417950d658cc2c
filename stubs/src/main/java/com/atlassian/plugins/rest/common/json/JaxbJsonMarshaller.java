// Stand-in for the Atlassian REST plugin's interface of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.json;

/**
 * Writes a REST bean as the JSON that the REST plugin would send.
 */
public interface JaxbJsonMarshaller {

    String marshal(Object jaxbBean) throws JsonMarshallingException;
}
