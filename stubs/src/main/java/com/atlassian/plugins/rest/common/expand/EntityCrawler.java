// Stand-in for the Atlassian REST plugin's class of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.expand;

import com.atlassian.plugins.rest.common.expand.parameter.DefaultExpandParameter;
import com.atlassian.plugins.rest.common.expand.resolver.EntityExpanderResolver;

/**
 * Walks a REST bean and expands the properties that an expand parameter asks for. This stand-in
 * knows no expandable property, so a crawl leaves the bean as it is.
 */
public class EntityCrawler {

    public void crawl(Object entity, DefaultExpandParameter expandParameter, EntityExpanderResolver expanderResolver) {
    }
}
