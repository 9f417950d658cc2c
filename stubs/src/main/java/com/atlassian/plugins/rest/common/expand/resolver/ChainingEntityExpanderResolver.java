// Stand-in for the Atlassian REST plugin's class of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.expand.resolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks its resolvers in order.
 */
public class ChainingEntityExpanderResolver implements EntityExpanderResolver {

    private final List<EntityExpanderResolver> resolvers;

    public ChainingEntityExpanderResolver(List<EntityExpanderResolver> resolvers) {
        this.resolvers = new ArrayList<>(resolvers);
    }
}
