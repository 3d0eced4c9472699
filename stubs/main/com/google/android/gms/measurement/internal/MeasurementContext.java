// Stand-in for the GMS measurement (Analytics) service context (not served in a usable form): what
// app.measurement.internal's components read from it, the counts of components built and
// initialized and the logger, which writes to logcat.
package com.google.android.gms.measurement.internal;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class MeasurementContext {
    public int constructedCount;
    public final AtomicInteger initializeCount = new AtomicInteger();
    private final Logger logger = new Logger();

    public Logger getLogger() {
        return logger;
    }

    public static final class Logger {
        public final Level info = new Level(Log.INFO);
        public final Level warning = new Level(Log.WARN);
    }

    public static final class Level {
        public final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Measurement", message);
        }
    }
}
