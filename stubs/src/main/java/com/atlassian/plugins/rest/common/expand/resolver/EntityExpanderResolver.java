// Stand-in for the Atlassian REST plugin's interface of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.expand.resolver;

/**
 * Finds the expander for a kind of bean; the crawler of this stand-in asks none.
 */
public interface EntityExpanderResolver {
}
