/*
 * Holds one parsed CSV record: its label, null when the record had no label column, and its
 * feature values keyed by 1-based column index. The Builder collects both, and the constructor
 * stores the references it was given without copying the map.
 */
package com.dorsadex.automl.fe.util;

import java.util.Map;

public class FeaturesCsvDetails {

    private final String label;
    private final Map<Integer, Double> features;

    public FeaturesCsvDetails(final Builder builder) {
        label = builder.label;
        features = builder.features;
    }

    public String getLabel() {
        return label;
    }

    public Map<Integer, Double> getFeatures() {
        return features;
    }

    public static final class Builder {

        private String label;
        private Map<Integer, Double> features;

        public static Builder builder() {
            return new Builder();
        }

        public final FeaturesCsvDetails build() {
            return new FeaturesCsvDetails(this);
        }

        public final Builder label(final String label) {
            this.label = label;
            return this;
        }

        public final Builder features(final Map<Integer, Double> features) {
            this.features = features;
            return this;
        }
    }
}
