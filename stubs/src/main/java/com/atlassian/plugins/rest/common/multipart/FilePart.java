// Stand-in for the Atlassian REST plugin's type of the same name, which no public registry serves.
package com.atlassian.plugins.rest.common.multipart;

/**
 * A file uploaded as one part of a multipart/form-data request.
 */
public interface FilePart {
}
