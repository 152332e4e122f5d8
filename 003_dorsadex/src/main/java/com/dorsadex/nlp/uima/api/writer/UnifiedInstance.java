package com.dorsadex.nlp.uima.api.writer;

import java.util.List;

/**
 * One line of a feature file: the outcome, the features and, for instances with text, the covered
 * text, its span and data value.
 */
public class UnifiedInstance<F> {

    private String outcome;
    private List<F> features;
    private Boolean skipOnTrain;
    public String text;
    public int begin;
    public int end;
    public String dataValue;

    public UnifiedInstance(String outcome, List<F> features) {
        this.outcome = outcome;
        this.features = features;
    }

    public String getOutcome() {
        return outcome;
    }

    public List<F> getFeatures() {
        return features;
    }

    public Boolean getSkipOnTrain() {
        return skipOnTrain;
    }
}
