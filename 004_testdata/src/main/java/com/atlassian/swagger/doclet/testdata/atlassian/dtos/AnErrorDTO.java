/*
 * Error payload holding a message, an i18n key and a numeric reason code, set once by the
 * constructor and read through getters; it has no setters, and @JsonAutoDetect lets Jackson 1 find
 * the properties.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import org.codehaus.jackson.annotate.JsonAutoDetect;

@JsonAutoDetect
public class AnErrorDTO
{
    private String errorMessage;
    private String i18nKey;
    private int reasonCode;

    public AnErrorDTO(String errorMessage, String i18nKey, int reasonCode)
    {
        this.errorMessage = errorMessage;
        this.i18nKey = i18nKey;
        this.reasonCode = reasonCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getI18nKey()
    {
        return i18nKey;
    }

    public int getReasonCode()
    {
        return reasonCode;
    }
}
