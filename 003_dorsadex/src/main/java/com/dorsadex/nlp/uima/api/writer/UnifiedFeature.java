/*
 * Immutable name and value pair; two features are equal when both name and value are equal, nulls
 * included.
 */
package com.dorsadex.nlp.uima.api.writer;

import java.util.Objects;

/**
 * One named feature value of a unified instance, as stored in a feature file.
 */
public class UnifiedFeature {

    private final String name;
    /**
     * Declared as Object, so Gson reading it back gives Double for numbers, and an Integer written
     * out no longer equals the value read.
     */
    private final Object value;

    public UnifiedFeature(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnifiedFeature)) {
            return false;
        }
        UnifiedFeature that = (UnifiedFeature) o;
        return Objects.equals(name, that.name) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
