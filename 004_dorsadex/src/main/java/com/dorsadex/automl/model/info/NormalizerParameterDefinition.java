/*
 * Immutable description of one normalizer parameter: name, type and description as strings, plus
 * whether it is displayed.
 */
package com.dorsadex.automl.model.info;

/**
 * A configurable parameter as shown to the user.
 */
public class NormalizerParameterDefinition {
    private final String name;
    private final String type;
    private final String description;
    /**
     * Held as a boolean here, whereas the annotation stores display as the string "true" by
     * default.
     */
    private final boolean display;

    /**
     * The three-argument form defaults display to true.
     */
    public NormalizerParameterDefinition(String name, String type, String description) {
        this(name, type, description, true);
    }

    public NormalizerParameterDefinition(String name, String type, String description, boolean display) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDisplay() {
        return display;
    }
}
