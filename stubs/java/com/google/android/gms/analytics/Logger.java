package com.google.android.gms.analytics;

/**
 * Stand-in for the analytics logger: the level decides whether hits are written to the log.
 */
public class Logger {

    /**
     * Only VERBOSE here; the real one has more levels.
     */
    public enum LogLevel {
        VERBOSE
    }

    LogLevel logLevel;

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
