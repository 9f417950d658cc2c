// Stand-in for Atlassian's annotation of the same name, which no public registry serves.
package com.atlassian.annotations;

import java.lang.annotation.Documented;

/**
 * Marks an API that is kept stable for its clients.
 */
@Documented
public @interface PublicApi {
}
