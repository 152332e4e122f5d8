/*
 * An immutable name and value pair whose equality and hash both use name and value, null-safely
 * through Objects.
 */
package com.dorsadex.vds.sdk.api.nlp.fe;

import java.util.Objects;

/**
 * A named feature value a model is given.
 */
public class Feature {

    private final String name;
    /**
     * Any type; LiblinearFeaturesEncoder casts it to Number and parses the name as an int.
     */
    private final Object value;

    public Feature(String name, Object value) {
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
        if (!(o instanceof Feature)) {
            return false;
        }
        Feature that = (Feature) o;
        // Boxed types must match too: Feature("3", 1) and Feature("3", 1.0) are not equal, since
        // Integer and Double never equal.
        return Objects.equals(name, that.name) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
