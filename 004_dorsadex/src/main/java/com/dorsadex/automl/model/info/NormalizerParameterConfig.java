/*
 * Mutable holder tying one value to a field of a normalizer class, which is identified by class
 * name and field name.
 */
package com.dorsadex.automl.model.info;

/**
 * The value a field of a normalizer class is configured with.
 */
public class NormalizerParameterConfig {
    private String className;
    private String fieldName;
    /**
     * The value is a plain Object, with no check here against the field's type.
     */
    private Object value;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
