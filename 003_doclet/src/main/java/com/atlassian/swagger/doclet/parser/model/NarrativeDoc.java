/*
 * Collects narrative documents read from files, keyed by a unique anchor, and returns them in the
 * order they were added. addDocument validates the anchor, rejects duplicates, and reads the whole
 * file as UTF-8 into an immutable Document.
 */
package com.atlassian.swagger.doclet.parser.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class NarrativeDoc
{
    /**
     * For example getting-started matches, while 1intro or an anchor containing an underscore does
     * not.
     */
    private static final Pattern validAnchor = Pattern.compile("[a-zA-Z][-a-zA-Z]*");

    private final Map<String, Document> documents = new LinkedHashMap<>();

    public List<Document> getDocuments()
    {
        // Returns a new list, so callers cannot change the stored map; order follows insertion
        // because the map is linked.
        return new ArrayList<>(documents.values());
    }

    public void addDocument(final String anchor, final String title, File source)
    {
        try
        {
            // Both anchor checks run before the file is read, so a bad or repeated anchor fails
            // without reading the file and leaves the map unchanged.
            if (!validAnchor.matcher(anchor).matches())
            {
                throw new IllegalArgumentException("The anchor value is restricted to a latin alphabet character followed by one or more " +
                        "latin alphabet characters and dashes");
            }
            if (documents.containsKey(anchor))
            {
                throw new IllegalArgumentException("Multiple narrative docs were provided with anchor " + anchor + ". Anchors must be unique.");
            }
            documents.put(anchor, new Document(anchor, title, FileUtils.readFileToString(source, "UTF-8")));
        }
        catch (IOException e)
        {
            // A read failure becomes an unchecked exception naming the absolute path, and nothing
            // is stored for that anchor.
            throw new IllegalStateException("Failed to read narrative doc source file: " + source.getAbsolutePath(), e);
        }
    }

    public static final class Document
    {
        private final String title;
        private final String anchor;
        private final String body;

        public String getTitle()
        {
            return title;
        }

        public String getAnchor()
        {
            return anchor;
        }

        public String getBody()
        {
            return body;
        }

        private Document(String anchor, String title, String body)
        {
            this.title = title;
            this.anchor = anchor;
            this.body = body;
        }
    }
}
