/*
 * Process-wide stopwatch whose start is fixed by the first recordStart call and read back as
 * elapsed milliseconds.
 */
package com.atlassian.swagger.doclet.util;

import java.util.concurrent.atomic.AtomicLong;

public class TimerKit {
    private static final AtomicLong startTime = new AtomicLong(-1);

    public static void recordStart() {
        final long now = System.currentTimeMillis();
        // compareAndSet from -1 lets only the first call set the start.
        startTime.compareAndSet(-1, now);
    }

    public static long millisSinceStart() {
        final long now = System.currentTimeMillis();
        return now - startTime.get();
    }

    public static String smartTimeSinceStart() {
        return millisSinceStart() + "ms";
    }
}
