/*
 * Base class whose class-level @ResponseType names AnErrorDTO as a client-error response, with a
 * public AnErrorDTO constant that subclasses inherit.
 */
package com.atlassian.swagger.doclet.testdata.inheritedtags;

import com.atlassian.rest.annotation.ResponseType;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.AnErrorDTO;

@ResponseType(value = AnErrorDTO.class, statusType = ResponseType.StatusType.CLIENT_ERROR)
public class BaseResourceClass {
    /**
     * @see AnErrorDTO
     */
    public static final AnErrorDTO ERROR_EXAMPLE = new AnErrorDTO("errorMessage", "i18nKey", 501);
}
