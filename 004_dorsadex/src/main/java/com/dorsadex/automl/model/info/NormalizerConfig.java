/*
 * Mutable holder for one normalizer's configuration, filled through its setters: the class to run
 * and the values of its parameters.
 */
package com.dorsadex.automl.model.info;

import java.util.List;

/**
 * A configured normalizer: the class to run and its parameter values.
 */
public class NormalizerConfig {
    private String className;
    /**
     * Each entry carries its own class name besides the field name and value; the list stays null
     * until set.
     */
    private List<NormalizerParameterConfig> parameters;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<NormalizerParameterConfig> getParameters() {
        return parameters;
    }

    public void setParameters(List<NormalizerParameterConfig> parameters) {
        this.parameters = parameters;
    }
}
