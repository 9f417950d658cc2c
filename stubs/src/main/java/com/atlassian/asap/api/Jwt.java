// Stand-in for the Atlassian ASAP API type of the same name, which no public registry serves.
package com.atlassian.asap.api;

/**
 * A verified JSON web token, as handed to a resource method.
 */
public interface Jwt {
}
