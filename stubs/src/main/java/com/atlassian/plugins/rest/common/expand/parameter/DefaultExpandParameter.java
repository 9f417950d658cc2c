// Stand-in for the Atlassian REST plugin's class of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.expand.parameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The property paths that a request asks to expand.
 */
public class DefaultExpandParameter {

    private final List<String> expands;

    public DefaultExpandParameter(Collection<String> expands) {
        this.expands = new ArrayList<>(expands);
    }
}
