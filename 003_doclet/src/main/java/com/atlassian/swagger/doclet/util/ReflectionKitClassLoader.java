/*
 * Holds the javadoc -classpath as URLs and lazily builds one URLClassLoader over them, with this
 * class's own loader as parent. captureJavaDocClasspath must run before the first loader() call,
 * because the loader is created once and later captures do not change it. reset clears both for
 * tests.
 */
package com.atlassian.swagger.doclet.util;

import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ReflectionKitClassLoader {

    private static final String MINUS_CLASSPATH = "-classpath";

    // this gets captured to try and ensure that everything can load
    static URL[] JAVADOC_CLASSPATH = new URL[0];
    static ClassLoader CLASS_LOADER = null;


    public static void captureJavaDocClasspath(String[][] options) {
        for (String[] option : options) {
            // Each option row starts with the option's name, followed by its value; if -classpath
            // appears more than once, the last one wins.
            if (MINUS_CLASSPATH.equals(option[0])) {
                String classPaths = option[1];
                JAVADOC_CLASSPATH = pathToURLs(classPaths);
            }
        }
    }

    private static URL[] pathToURLs(String classPaths) {
        // Entries are split on the platform path separator, ":" on Unix and ";" on Windows, so
        // "a.jar:lib" gives two file URLs.
        String[] entries = classPaths.split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) {
            try {
                urls[i] = new File(entries[i]).toURI().toURL();
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Bad class path entry " + entries[i], e);
            }
        }
        return urls;
    }

    public static ClassLoader loader() {

        if (CLASS_LOADER == null) {
            ClassLoader parentClassLoader = ReflectionKitClassLoader.class.getClassLoader();
            CLASS_LOADER = new URLClassLoader(JAVADOC_CLASSPATH, parentClassLoader) {

                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    return super.loadClass(name, resolve);
                }

                @Override
                public String toString() {
                    return "ReflectionKitClassLoader : " + super.toString();
                }
            };
        }
        return CLASS_LOADER;
    }

    /**
     * Testing support
     */
    @VisibleForTesting
    static void reset() {
        JAVADOC_CLASSPATH = new URL[0];
        CLASS_LOADER = null;
    }
}
