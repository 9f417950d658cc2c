// Stand-in for Atlassian's annotation of the same name, which no public registry serves.
package com.atlassian.annotations;

import java.lang.annotation.Documented;

/**
 * Marks an API that may change without notice; the doclet gives its operations x-experimental.
 */
@Documented
public @interface ExperimentalApi {
}
