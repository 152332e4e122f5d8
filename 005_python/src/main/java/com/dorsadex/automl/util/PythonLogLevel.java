package com.dorsadex.automl.util;

import ch.qos.logback.classic.Level;

import java.util.Arrays;

/**
 * Python's log level names with the Logback level each is logged at.
 */
public enum PythonLogLevel {
    DEBUG(Level.DEBUG),
    INFO(Level.INFO),
    WARNING(Level.WARN),
    ERROR(Level.ERROR),
    CRITICAL(Level.ERROR);

    private final Level level;

    PythonLogLevel(Level level) {
        this.level = level;
    }

    /**
     * The level of the Python level with that name, or the default's level for an unknown name.
     */
    public static Level toLevel(String name, PythonLogLevel defaultLevel) {
        return Arrays.stream(values()).filter(l -> l.name().equals(name)).findFirst().orElse(defaultLevel).level;
    }
}
