// Stand-in for the Atlassian REST plugin's class of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.expand.resolver;

public class IdentityEntityExpanderResolver implements EntityExpanderResolver {
}
