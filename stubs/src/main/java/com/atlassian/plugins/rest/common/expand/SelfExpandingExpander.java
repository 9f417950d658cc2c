// Stand-in for the Atlassian REST plugin's class of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.expand;

import com.atlassian.plugins.rest.common.expand.resolver.EntityExpanderResolver;

/**
 * Expander of beans that expand themselves.
 */
public class SelfExpandingExpander {

    public static class Resolver implements EntityExpanderResolver {
    }
}
