/*
 * Supplies the core and project version strings as compile-time constants through static getters;
 * nothing is read or computed at runtime.
 */
package com.dorsadex.ml;

/**
 * Defines the core and project versions.
 **/
public final class Version {
    private final static String CORE_VERSION = "10.2.8.2";
    private final static String PROJECT_VERSION = "10.2.8.2";

    /**
     * Returns the core version
     */
    public static String getCoreVersion() {
        return CORE_VERSION;
    }

    /**
     * Returns the project version
     */
    public static String getProjectVersion() {
        return PROJECT_VERSION;
    }
}
