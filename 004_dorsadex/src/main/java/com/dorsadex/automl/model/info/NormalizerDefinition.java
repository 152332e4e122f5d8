/*
 * Describes a normalizer for configuration. Name, class and description are fixed at construction,
 * while the parameter list and field types are set afterwards and stay null until then.
 */
package com.dorsadex.automl.model.info;

import java.util.List;

/**
 * A normalizer class as offered for configuration: its display name, class, description,
 * parameters and the field types it applies to.
 */
public class NormalizerDefinition {
    private final String name;
    private final String className;
    private final String description;
    private List<NormalizerParameterDefinition> parameters;
    /**
     * Field types are held as strings here, whereas the annotation of the same name lists them as
     * FieldType values.
     */
    private List<String> fieldTypes;

    /**
     * The two-argument constructor leaves the description null.
     */
    public NormalizerDefinition(String name, String className) {
        this(name, className, null);
    }

    public NormalizerDefinition(String name, String className, String description) {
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

    public List<NormalizerParameterDefinition> getParameters() {
        return parameters;
    }

    public void setParameters(List<NormalizerParameterDefinition> parameters) {
        this.parameters = parameters;
    }

    public List<String> getFieldTypes() {
        return fieldTypes;
    }

    public void setFieldTypes(List<String> fieldTypes) {
        this.fieldTypes = fieldTypes;
    }
}
