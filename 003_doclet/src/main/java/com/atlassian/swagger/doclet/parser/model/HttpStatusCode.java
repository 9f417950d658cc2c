package com.atlassian.swagger.doclet.parser.model;

/**
 * An HTTP status code as a response key, or "default" for any other status.
 */
public final class HttpStatusCode
{
    public static final HttpStatusCode DEFAULT = new HttpStatusCode(0);

    /**
     * 0 stands for "default".
     */
    private final int code;

    private HttpStatusCode(final int code)
    {
        this.code = code;
    }

    public static HttpStatusCode forCode(final int code)
    {
        return code == 0 ? DEFAULT : new HttpStatusCode(code);
    }

    public static HttpStatusCode forCode(final String code)
    {
        return DEFAULT.value().equals(code) ? DEFAULT : forCode(Integer.parseInt(code));
    }

    /**
     * The response key, e.g. "200" or "default".
     */
    public String value()
    {
        return code == 0 ? "default" : String.valueOf(code);
    }

    public int toInt()
    {
        return code;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof HttpStatusCode && ((HttpStatusCode) o).code == code;
    }

    @Override
    public int hashCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return value();
    }
}
