package com.dorsadex.nlp.uima.api.parameter.sweeping;

/**
 * A parameter of a dimension; its value is a single value or a list of values.
 */
public class Parameter {

    private final Object value;

    public Parameter(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
