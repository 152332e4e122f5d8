/*
 * Describes a post-processor for configuration. Name, class and description are fixed at
 * construction, while the parameter list is set later and is null until then.
 */
package com.dorsadex.automl.model.info;

import java.util.List;

/**
 * A post-processor class as offered for configuration: its display name, class, description and
 * parameters.
 */
public class PostProcessorDefinition {
    private final String name;
    private final String className;
    private final String description;
    /**
     * Named processorParameters, unlike parameters in the normalizer counterpart, so its getter
     * and setter names differ as well.
     */
    private List<PostProcessorParameterDefinition> processorParameters;

    /**
     * The two-argument constructor leaves the description null.
     */
    public PostProcessorDefinition(String name, String className) {
        this(name, className, null);
    }

    public PostProcessorDefinition(String name, String className, String description) {
        this.name = name;
        this.className = className;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getDescription() {
        return description;
    }

    public List<PostProcessorParameterDefinition> getProcessorParameters() {
        return processorParameters;
    }

    public void setProcessorParameters(List<PostProcessorParameterDefinition> processorParameters) {
        this.processorParameters = processorParameters;
    }
}
