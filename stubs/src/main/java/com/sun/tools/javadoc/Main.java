// Stand-in for the javadoc tool's launcher com.sun.tools.javadoc.Main, which loaded old-API doclets and left
// the JDK after version 12. It does the tool's part on JDK 17 and hands the parsing to the JDK's compiler API.
package com.sun.tools.javadoc;

import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.RootDoc;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Runs a doclet over Java sources: {@code -doclet <class>}, {@code -classpath} (or {@code -cp}; the
 * class path of this JVM when absent), {@code -sourcepath}, source files and package names (a
 * package is read from its folder under -sourcepath). Every other option is asked of the doclet's
 * static optionLength: 0 rejects it, n takes n-1 arguments. All options go to validOptions, then
 * start gets the analysed classes.
 */
public final class Main {

    private Main() {
    }

    public static void main(String... args) {
        System.exit(execute(args));
    }

    /**
     * Returns 0 when the doclet ran and reported no error, else 1.
     */
    public static int execute(String... args) {
        Reporter reporter = new Reporter();
        try {
            if (run(args, reporter) && reporter.errors == 0) {
                return 0;
            }
            if (reporter.errors == 0) {
                reporter.printError("the doclet failed");
            }
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            reporter.printError(String.valueOf(e.getCause()));
        } catch (Exception e) {
            reporter.printError(e.getMessage());
        }
        return 1;
    }

    private static boolean run(String[] args, Reporter reporter) throws Exception {
        int docletAt = Arrays.asList(args).indexOf("-doclet");
        // Without -doclet this stops with an error, whereas the javadoc tool ran its standard
        // doclet.
        if (docletAt < 0 || docletAt + 1 >= args.length) {
            throw new IllegalArgumentException("-doclet <class> is required");
        }
        Class<?> doclet = Class.forName(args[docletAt + 1]);

        List<String[]> options = new ArrayList<>();
        List<File> files = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        String classPath = System.getProperty("java.class.path");
        String sourcePath = null;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            int length = 2;
            if ("-cp".equals(arg) || "-classpath".equals(arg)) {
                arg = "-classpath";
                classPath = argument(args, i + 1, arg);
            } else if ("-sourcepath".equals(arg)) {
                sourcePath = argument(args, i + 1, arg);
            } else if ("-doclet".equals(arg)) {
                // loaded above
            } else if (arg.startsWith("-")) {
                // Tool options such as -encoding, -private or -subpackages are not handled here,
                // so they reach the doclet's optionLength and fail when it answers 0.
                length = (int) doclet.getMethod("optionLength", String.class).invoke(null, arg);
                if (length <= 0) {
                    throw new IllegalArgumentException("invalid flag: " + arg);
                }
            } else {
                length = 0;
                if (arg.endsWith(".java")) {
                    files.add(existing(new File(arg)));
                } else {
                    packages.add(arg);
                }
            }
            if (length > 0) {
                String[] option = new String[length];
                option[0] = arg;
                for (int k = 1; k < length; k++) {
                    option[k] = argument(args, i + k, arg);
                }
                options.add(option);
                i += length - 1;
            }
        }
        for (String pkg : packages) {
            files.addAll(packageSources(pkg, sourcePath));
        }
        if (files.isEmpty()) {
            throw new IllegalArgumentException("No packages or classes specified.");
        }

        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        // Sources are read as UTF-8 whatever the options say; the javadoc tool honoured -encoding
        // and otherwise used the platform default.
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
            List<String> javacOptions = new ArrayList<>(Arrays.asList("-proc:none", "-classpath", classPath));
            if (sourcePath != null) {
                javacOptions.addAll(Arrays.asList("-sourcepath", sourcePath));
            }
            JavacTask task = (JavacTask) compiler.getTask(null, fileManager, diagnostics, javacOptions, null,
                    fileManager.getJavaFileObjectsFromFiles(files));
            Iterable<? extends CompilationUnitTree> units = task.parse();
            // analyze also attributes method bodies, so an error inside a body stops the run; the
            // javadoc tool dropped bodies and did not check them.
            task.analyze();
            for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
                if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                    reporter.printError(diagnostic.toString());
                }
            }
            if (reporter.errors > 0) {
                return false;
            }

            RootDocImpl root = new RootDocImpl(options.toArray(new String[0][]), new DocEnv(task, units), reporter);
            Method validOptions = doclet.getMethod("validOptions", String[][].class, DocErrorReporter.class);
            if (!(boolean) validOptions.invoke(null, root.options(), root) || reporter.errors > 0) {
                return false;
            }
            return (boolean) doclet.getMethod("start", RootDoc.class).invoke(null, root);
        }
    }

    private static String argument(String[] args, int at, String option) {
        if (at >= args.length) {
            throw new IllegalArgumentException("option " + option + " lacks an argument");
        }
        return args[at];
    }

    private static File existing(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("File not found: \"" + file + "\"");
        }
        return file;
    }

    private static List<File> packageSources(String pkg, String sourcePath) {
        List<File> sources = new ArrayList<>();
        // With no -sourcepath, the current folder is searched; the javadoc tool looked for package
        // sources along the class path.
        for (String root : (sourcePath == null ? "." : sourcePath).split(File.pathSeparator)) {
            File[] found = new File(root, pkg.replace('.', File.separatorChar)).listFiles((dir, name) -> name.endsWith(".java"));
            if (found != null) {
                sources.addAll(Arrays.asList(found));
            }
        }
        if (sources.isEmpty()) {
            throw new IllegalArgumentException("No source files for package " + pkg);
        }
        sources.sort(null);
        return sources;
    }

    /**
     * Prints errors as the javadoc tool did and counts them.
     */
    static final class Reporter implements DocErrorReporter {

        int errors;

        @Override
        public void printError(String msg) {
            errors++;
            System.err.println("javadoc: error - " + msg);
        }
    }
}
