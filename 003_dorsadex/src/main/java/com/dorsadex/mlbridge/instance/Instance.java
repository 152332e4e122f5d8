/*
 * A training example: an outcome of type T and a list of features, both kept as given. Two
 * instances are equal when outcome and features are equal, nulls included, and the hash uses the
 * same two values.
 */
package com.dorsadex.mlbridge.instance;

import java.util.List;
import java.util.Objects;

public class Instance<T> {

    private final T outcome;
    private final List<?> features;

    public Instance(T outcome, List<?> features) {
        this.outcome = outcome;
        this.features = features;
    }

    public T getOutcome() {
        return outcome;
    }

    public List<?> getFeatures() {
        return features;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Instance)) {
            return false;
        }
        Instance<?> that = (Instance<?>) o;
        return Objects.equals(outcome, that.outcome) && Objects.equals(features, that.features);
    }

    @Override
    public int hashCode() {
        return Objects.hash(outcome, features);
    }
}
