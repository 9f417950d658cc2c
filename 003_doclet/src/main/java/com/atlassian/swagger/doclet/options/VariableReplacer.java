package com.atlassian.swagger.doclet.options;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills ${name} placeholders in javadoc text from the -variablesPropertiesFile properties.
 */
public final class VariableReplacer
{
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)}");

    private VariableReplacer()
    {
    }

    /**
     * A placeholder without a property stays as written.
     */
    public static String replaceVariables(final Properties variables, final String text)
    {
        final Matcher matcher = VARIABLE.matcher(text);
        final StringBuffer replaced = new StringBuffer();
        while (matcher.find())
        {
            final String value = variables.getProperty(matcher.group(1), matcher.group());
            matcher.appendReplacement(replaced, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(replaced);
        return replaced.toString();
    }
}
