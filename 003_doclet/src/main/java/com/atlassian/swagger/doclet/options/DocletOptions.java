/*
 * Holds the settings the doclet reads from its javadoc command line, with defaults for anything
 * not given. The javadoc tool uses optionLength to learn how many tokens each option takes and
 * validOptions to check them; parse turns the grouped tokens into a new instance, which also
 * becomes the static current options returned by options(). Getters expose the values to the rest
 * of the doclet, and helpers apply some of them, such as replaceVars for property-based text
 * substitution and getPackagePath for choosing a path by longest package prefix. Several setters
 * allow an instance to be adjusted after parsing.
 */
package com.atlassian.swagger.doclet.options;

import com.atlassian.swagger.doclet.parser.model.NarrativeDoc;
import com.atlassian.swagger.doclet.util.ReflectionKitClassLoader;
import com.google.common.collect.ImmutableMap;
import com.sun.javadoc.DocErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.TreeMap;

public class DocletOptions
{

    /**
     * Because reversed() applies to the whole composed comparator, keys are ordered by descending
     * length and, for equal lengths, in reverse alphabetical order; for example "com.a.b" sorts
     * before "com.a", and "com.b" before "com.a".
     */
    private static final Comparator<String> LONGEST_PACKAGE_FIRST = Comparator.comparingInt(String::length).thenComparing(String::compareTo).reversed();
    private File         outputFile                     = null;
    private String       pluginDescriptor               = null;
    private String       swaggerTemplateFile            = null;
    private String       additionalSwaggerSpecFile      = null;
    /**
     * Stays null unless a variables properties file is given, in which case replaceVars
     * substitutes from it.
     */
    private Properties   variableReplacements;
    /**
     * The exclusion flags here and below all default to true, so deprecated classes, operations,
     * fields and params, hidden APIs and OAuth scopes are left out unless an option turns that
     * off.
     */
    private boolean      excludeDeprecatedResourceClasses = true;
    private boolean      excludeDeprecatedModelClasses = true;
    private boolean      excludeDeprecatedOperations    = true;
    private boolean      excludeDeprecatedFields        = true;
    private boolean      excludeDeprecatedParams        = true;
    private boolean      excludeHiddenApis              = true;
    private boolean      excludeOAuthScopes             = true;
    private String       defaultSecurity                = null;
    private boolean      syntheticCodeGeneration        = true;
    private boolean      logDebug                       = false;
    private boolean      enableAtlassianJson            = true;
    private boolean      enableSchemaGeneration         = true;
    private boolean      jsonExampleValues              = true;
    private boolean      trimExtraWhitespaces           = false;
    private boolean      injectApiVersion               = false;
    private String       apiVersion                     = null;
    private boolean      convertHtmlToMarkdown          = false;
    /**
     * Starts as a fixed empty list; the command-line option replaces it with the parsed list
     * rather than adding to it.
     */
    private List<String> duplicateNamesWhitelist        = Collections.emptyList();
    private String       dialect                        = null;
    /**
     * Both tag lists are appended to by each matching option, so repeating the option accumulates
     * tags instead of replacing them.
     */
    private List<String> operationNotesTags             = new ArrayList<>();
    private List<String> operationSummaryTags           = new ArrayList<>();

    private NarrativeDoc narrativeDocs = new NarrativeDoc();

    // package prefix to path mapping
    // longest prefix wins
    private TreeMap<String, String> packagePaths = new TreeMap<>(LONGEST_PACKAGE_FIRST);
    /**
     * Class names of Jackson modules for the marshaller; each -jacksonModules option replaces the
     * whole list, so only the last one counts.
     */
    private List<String> jacksonModules = new ArrayList<>();

    /**
     * Each value is the token count javadoc expects for the option, including the option name
     * itself: 1 is a bare flag, 2 takes one argument, 3 for -packagePath (prefix and path) and 4
     * for -narrative (three values). Names absent here get 0 from optionLength, which javadoc
     * treats as an unknown option.
     */
    private static Map<String, Integer> SUPPORTED_OPTIONS = ImmutableMap.<String, Integer>builder()
            .put("-out", 2)
            .put("-pluginDescriptor", 2)
            .put("-swaggerTemplateFile", 2)
            .put("-additionalSwaggerSpecFile", 2)
            .put("-dialect", 2)
            .put("-enableAtlassianJson", 2)
            .put("-enableSchemaGeneration", 2)
            .put("-enableSyntheticCodeGeneration", 2)
            .put("-enableDeprecatedResourceClassExclusion", 2)
            .put("-enableDeprecatedOperationExclusion", 2)
            .put("-enableHiddenApiExclusion", 2)
            .put("-enableOAuthScopesExclusion", 2)
            .put("-defaultSecurity", 2)
            .put("-enableJsonExampleValues", 2)
            .put("-jacksonModules", 2)
            .put("-narrative", 4)
            .put("-packagePath", 3)
            .put("-logDebug", 1)
            .put("-trimExtraWhitespaces", 2)
            .put("-injectApiVersion", 2)
            .put("-apiVersion", 2)
            .put("-duplicateNamesWhitelist", 2)
            .put("-convertHtmlToMarkdown", 2)
            .put("-variablesPropertiesFile", 2)
            .put("-operationNotesTags", 2)
            .put("-operationSummaryTags", 2)
            .put("-enableDeprecatedFieldExclusion", 2)
            .put("-enableDeprecatedParamExclusion", 2)
            .put("-enableDeprecatedModelClassExclusion", 2)
            // accepts javadoc's option for turning off doclint checks
            .put("-Xdoclint:none", 1)
            .build();

    /**
     * Options are applied in the order given, so for single-valued settings the last occurrence
     * wins, while tags, narrative documents and package paths accumulate. Names without a case
     * here, such as -Xdoclint:none, are accepted by optionLength but otherwise ignored.
     */
    public static DocletOptions parse(final String[][] options, DocErrorReporter errorReporter)
    {
        final DocletOptions parsedOptions = new DocletOptions();
        // Each option array holds the name at index 0 followed by its arguments, sized by the
        // counts in SUPPORTED_OPTIONS, so option[1] and beyond exist for every case that reads
        // them.
        for (final String[] option : options)
        {
            switch (option[0])
            {
                case "-out":
                    // Stored as given; it is made canonical only when the spec is written.
                    parsedOptions.outputFile = new File(option[1]);
                    break;
                case "-pluginDescriptor":
                    parsedOptions.pluginDescriptor = option[1];
                    break;
                case "-swaggerTemplateFile":
                    // Template and additional spec paths are checked and stored as absolute paths
                    // at parse time; a path that fails checkFileExistence throws
                    // IllegalStateException out of parse.
                    parsedOptions.swaggerTemplateFile = checkFileExistence(option[1]);
                    break;
                case "-additionalSwaggerSpecFile":
                    parsedOptions.additionalSwaggerSpecFile = checkFileExistence(option[1]);
                    break;
                case "-variablesPropertiesFile":
                    // The properties file is loaded immediately; a later -variablesPropertiesFile
                    // replaces the earlier set rather than merging with it.
                    buildVariableProperties(parsedOptions, option[1]);
                    break;
                // A bare flag of length 1, so it can only switch debugging on and reads no
                // argument.
                case "-logDebug":
                    parsedOptions.logDebug = true;
                    break;
                case "-dialect":
                    parsedOptions.dialect = option[1];
                    break;
                case "-enableAtlassianJson":
                    // bool treats only "true", in any case, as true, so a value such as "yes" or
                    // "1" sets the flag to false.
                    parsedOptions.enableAtlassianJson = bool(option);
                    break;
                case "-enableSchemaGeneration":
                    parsedOptions.enableSchemaGeneration = bool(option);
                    break;
                case "-enableSyntheticCodeGeneration":
                    parsedOptions.syntheticCodeGeneration = bool(option);
                    break;
                case "-enableJsonExampleValues":
                    parsedOptions.jsonExampleValues = bool(option);
                    break;
                case "-enableDeprecatedOperationExclusion":
                    parsedOptions.excludeDeprecatedOperations = bool(option);
                    break;
                case "-enableDeprecatedFieldExclusion":
                    parsedOptions.excludeDeprecatedFields = bool(option);
                    break;
                case "-enableDeprecatedParamExclusion":
                    parsedOptions.excludeDeprecatedParams = bool(option);
                    break;
                case "-enableDeprecatedResourceClassExclusion":
                    parsedOptions.excludeDeprecatedResourceClasses = bool(option);
                    break;
                case "-enableDeprecatedModelClassExclusion":
                    parsedOptions.excludeDeprecatedModelClasses = bool(option);
                    break;
                case "-enableHiddenApiExclusion":
                    parsedOptions.excludeHiddenApis = bool(option);
                    break;
                case "-enableOAuthScopesExclusion":
                    parsedOptions.excludeOAuthScopes = bool(option);
                    break;
                case "-defaultSecurity":
                    parsedOptions.defaultSecurity = option[1];
                    break;
                case "-operationNotesTags":
                    addTagsOption(parsedOptions.operationNotesTags, option);
                    break;
                case "-operationSummaryTags":
                    addTagsOption(parsedOptions.operationSummaryTags, option);
                    break;
                case "-jacksonModules":
                    parsedOptions.jacksonModules = commaSeparated(option);
                    break;
                case "-narrative":
                    addNarrativeDoc(parsedOptions.narrativeDocs, option);
                    break;
                case "-packagePath":
                    addPackagePath(parsedOptions.packagePaths, option);
                    break;
                case "-trimExtraWhitespaces":
                    parsedOptions.trimExtraWhitespaces = bool(option);
                    break;
                case "-injectApiVersion":
                    parsedOptions.injectApiVersion = bool(option);
                    break;
                case "-apiVersion":
                    parsedOptions.apiVersion = option[1];
                    break;
                case "-duplicateNamesWhitelist":
                    parsedOptions.duplicateNamesWhitelist = commaSeparated(option);
                    break;
                case "-convertHtmlToMarkdown":
                    parsedOptions.convertHtmlToMarkdown = bool(option);
                    break;
            }
        }
        // A missing -out is reported through javadoc's error reporter, but parse still returns the
        // options with outputFile left null.
        if (parsedOptions.outputFile == null)
        {
            errorReporter.printError("-out < file> is mandatory");
        }
        // The static current options are replaced on every call, so options() reflects the most
        // recent parse.
        currentOptions = parsedOptions;
        return parsedOptions;
    }

    public static int optionLength(final String option)
    {
        return SUPPORTED_OPTIONS.getOrDefault(option, 0);
    }

    /**
     * Only hands the raw options to the class loader helper and always returns true, so no option
     * is rejected here; a missing -out is reported by parse instead.
     */
    public static boolean validOptions(final String[][] options, final DocErrorReporter reporter)
    {
        ReflectionKitClassLoader.captureJavaDocClasspath(options);
        return true;
    }

    /**
     * Until parse runs, options() returns an instance holding only the field defaults.
     */
    private static DocletOptions currentOptions = new DocletOptions();
    public static DocletOptions options() { return currentOptions; }

    public File getOutputFile()
    {
        return outputFile;
    }

    public List<String> getOperationNotesTags()
    {
        return operationNotesTags;
    }

    public List<String> getOperationSummaryTags()
    {
        return operationSummaryTags;
    }

    public List<String> getJacksonModules() {
        return jacksonModules;
    }

    public boolean isExcludeDeprecatedResourceClasses()
    {
        return excludeDeprecatedResourceClasses;
    }

    public boolean isExcludeDeprecatedModelClasses()
    {
        return excludeDeprecatedModelClasses;
    }

    public boolean isExcludeDeprecatedOperations()
    {
        return excludeDeprecatedOperations;
    }

    public DocletOptions setExcludeDeprecatedOperations(boolean excludeDeprecatedOperations)
    {
        this.excludeDeprecatedOperations = excludeDeprecatedOperations;
        return this;
    }

    public boolean isExcludeDeprecatedFields()
    {
        return excludeDeprecatedFields;
    }

    public DocletOptions setExcludeDeprecatedFields(boolean excludeDeprecatedFields)
    {
        this.excludeDeprecatedFields = excludeDeprecatedFields;
        return this;
    }

    public boolean isExcludeDeprecatedParams() {
        return excludeDeprecatedParams;
    }

    public DocletOptions setExcludeDeprecatedParams(boolean excludeDeprecatedParams) {
        this.excludeDeprecatedParams = excludeDeprecatedParams;
        return this;
    }

    public boolean isExcludeOAuthScopes()
    {
        return excludeOAuthScopes;
    }
    
    public void setExcludeOAuthScopes(boolean excludeOAuthScopes)
    {
        this.excludeOAuthScopes = excludeOAuthScopes;
    }

    public String getDefaultSecurity() {
        return defaultSecurity;
    }

    public void setDefaultSecurity(final String defaultSecurity) {
        this.defaultSecurity = defaultSecurity;
    }

    public DocletOptions setVariableReplacements(final Properties variableReplacements) {
        this.variableReplacements = variableReplacements;
        return this;
    }

    public boolean isExcludeHiddenApis() {
        return excludeHiddenApis;
    }

    public void setExcludeHiddenApis(boolean excludeHiddenApis) {
        this.excludeHiddenApis = excludeHiddenApis;
    }

    public boolean isLogDebug() {
        return logDebug;
    }

    public boolean isEnableAtlassianJson()
    {
        return enableAtlassianJson;
    }

    public void setEnableAtlassianJson(final boolean enableAtlassianJson)
    {
        this.enableAtlassianJson = enableAtlassianJson;
    }

    public boolean isEnableSchemaGeneration()
    {
        return enableSchemaGeneration;
    }

    public void setEnableSchemaGeneration(final boolean enableSchemaGeneration)
    {
        this.enableSchemaGeneration = enableSchemaGeneration;
    }

    public boolean isJsonExampleValues()
    {
        return jsonExampleValues;
    }

    public void setJsonExampleValues(final boolean jsonExampleValues)
    {
        this.jsonExampleValues = jsonExampleValues;
    }

    public boolean isTrimExtraWhitespaces()
    {
        return trimExtraWhitespaces;
    }

    public void setTrimExtraWhitespaces(final boolean trimExtraWhitespaces)
    {
        this.trimExtraWhitespaces = trimExtraWhitespaces;
    }
    
    public boolean isInjectApiVersion()
    {
        return injectApiVersion;
    }

    public void setInjectApiVersion(final boolean injectApiVersion)
    {
        this.injectApiVersion = injectApiVersion;
    }
    
    /**
     * Empty when no -apiVersion was given, since the field stays null by default.
     */
    public Optional<String> getApiVersion()
    {
        return Optional.ofNullable(apiVersion);
    }

    public void setApiVersion(final String apiVersion)
    {
        this.apiVersion = apiVersion;
    }

    public List<String> getDuplicateNamesWhitelist()
    {
        return duplicateNamesWhitelist;
    }

    public void setDuplicateNamesWhitelist(final List<String> duplicateNamesWhitelist)
    {
        this.duplicateNamesWhitelist = duplicateNamesWhitelist;
    }

    public boolean isSyntheticCodeGeneration()
    {
        return syntheticCodeGeneration;
    }

    public void setSyntheticCodeGeneration(boolean syntheticCodeGeneration)
    {
        this.syntheticCodeGeneration = syntheticCodeGeneration;
    }

    public String getSwaggerTemplateFile()
    {
        return swaggerTemplateFile;
    }

    public void setSwaggerTemplateFile(final String swaggerTemplateFile)
    {
        this.swaggerTemplateFile = swaggerTemplateFile;
    }

    public String getAdditionalSwaggerSpecFile()
    {
        return additionalSwaggerSpecFile;
    }

    public void setAdditionalSwaggerSpecFile(final String additionalSwaggerSpecFile)
    {
        this.additionalSwaggerSpecFile = additionalSwaggerSpecFile;
    }

    public String getPluginDescriptor()
    {
        return pluginDescriptor;
    }

    public void setDialect(String dialect)
    {
        this.dialect = dialect;
    }

    public Optional<String> getDialect()
    {
        return Optional.ofNullable(dialect);
    }

    public boolean isConvertHtmlToMarkdown() {
        return convertHtmlToMarkdown;
    }

    public void setConvertHtmlToMarkdown(boolean convertHtmlToMarkdown) {
        this.convertHtmlToMarkdown = convertHtmlToMarkdown;
    }

    // variable replacement of the text
    public String replaceVars(String value)
    {
        if (value == null)
        {
            return null;
        }
        // A missing or empty properties set returns the text unchanged without calling the
        // replacer.
        if (variableReplacements == null || variableReplacements.isEmpty())
        {
            return value;
        }
        return VariableReplacer.replaceVariables(variableReplacements, value);
    }

    private static boolean bool(final String[] option)
    {
        return Boolean.parseBoolean(option[1]);
    }

    /**
     * Splits on commas or semicolons with any surrounding whitespace, so "a.B , c.D;e.F" gives
     * [a.B, c.D, e.F]; the zero limit drops trailing empty entries but not leading ones, and
     * Arrays.asList makes the result fixed-size.
     */
    private static List<String> commaSeparated(String[] option)
    {
        final String[] split = option[1].split("\\s*[,;]\\s*", 0);
        return Arrays.asList(split);
    }

    private static void addTagsOption(final List<String> list, final String[] option)
    {
        final List<String> tags = Arrays.asList(Arrays.copyOfRange(option, 1, option.length));
        for (String tag : tags)
        {
            if (tag.startsWith("@"))
            {
                tag = tag.substring(1);
            }
            list.add(tag);
        }
    }

    /**
     * Checks the size of the document list, so an empty NarrativeDoc means the narrative extension
     * is not added to the model.
     */
    public boolean hasNarrativeDocs()
    {
        return narrativeDocs.getDocuments().size() > 0;
    }

    public NarrativeDoc getNarrativeDocs()
    {
        return narrativeDocs;
    }

    /**
     * The three arguments after -narrative are passed in order, the third taken as a file path.
     */
    private static void addNarrativeDoc(NarrativeDoc narrativeDocs, final String[] option)
    {
        narrativeDocs.addDocument(option[1], option[2], new File(option[3]));
    }

    /**
     * A repeated prefix overwrites its earlier path, because the comparator returns 0 only for
     * equal strings and the map keeps one entry per key.
     */
    private static void addPackagePath(final Map<String, String> packagePaths, final String[] option)
    {
        packagePaths.put(option[1], option[2]);
    }

    /**
     * Attempts to find variable replacement properties for the processing
     *
     * @param parsedOptions the current options
     * @param pathname      the path name of the file for variable replacement,
     *
     * @throws IllegalStateException if the file name cannot be found or cannot be read from
     */
    private static void buildVariableProperties(DocletOptions parsedOptions, String pathname)
    {
        File varFile = new File(pathname);
        if (!varFile.exists() && !varFile.canRead())
        {
            // we cant find the variables file so we fail immediately
            throw new IllegalStateException("Unable to read variables file: " + varFile.getAbsolutePath() + " check it exists and is readable.");
        }
        // The properties are assigned to the options only after a successful load, so a read
        // failure leaves any earlier replacements in place while the exception leaves parse.
        Properties props = new Properties();
        InputStream is = null;
        try
        {
            is = new FileInputStream(varFile);
            props.load(is);
            parsedOptions.variableReplacements = props;
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Failed to read variables file: " + varFile.getAbsolutePath(), ex);
        }
        finally
        {
            // A failure to close is printed and not rethrown, so it does not undo an already
            // completed load.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * @param pathName the string value to check
     *
     * @return the files absolute path
     *
     * @throws IllegalStateException if the file cannot be found
     */
    private static String checkFileExistence(String pathName)
    {
        File f = new File(pathName);
        if (!f.exists() && !f.canRead())
        {
            // we cant find the file so we fail immediately
            throw new IllegalStateException("Unable to read file: " + f.getAbsolutePath() + " check it exists and is readable.");
        }
        else
        {
            // Relative arguments are made absolute against the working directory at parse time, so
            // later reads do not depend on it changing.
            pathName = f.getAbsolutePath();
        }
        return pathName;
    }

    /**
     * Entries are visited longest prefix first, so the first match is the most specific: with
     * "com.a" mapped to "x" and "com.a.b" to "y", "com.a.b.C" gives "y" and "com.a.C" gives "x".
     * Matching is a plain string prefix test, and a name matching no prefix gives the empty
     * string.
     */
    public String getPackagePath(final String fqcn)
    {
        return packagePaths.entrySet().stream()
                .filter(packagePath -> fqcn.startsWith(packagePath.getKey()))
                .findFirst()
                .map(Map.Entry::getValue)
                .orElse("");
    }

}
