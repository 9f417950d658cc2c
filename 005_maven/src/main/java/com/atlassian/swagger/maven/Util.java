package com.atlassian.swagger.maven;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

final class Util {

    private Util() {
    }

    /**
     * Shortens a file under the working directory to a path relative to it, for log messages;
     * any other file keeps its absolute path.
     */
    static String relativeToCwd(File file) {
        Path cwd = Paths.get("").toAbsolutePath();
        Path path = file.toPath().toAbsolutePath().normalize();
        return path.startsWith(cwd) ? cwd.relativize(path).toString() : path.toString();
    }
}
