/*
 * Scores a feature list in three steps. The stored features encoder encodes the list, liblinear
 * gives a decision value per class, and the outcome encoder maps each model label back to its
 * outcome string.
 */
package com.dorsadex.mlbridge.ml.liblinear;

import com.dorsadex.mlbridge.ml.Classifier;
import com.dorsadex.mlbridge.ml.codec.features.FeaturesEncoder;
import com.dorsadex.mlbridge.ml.codec.outcome.OutcomeEncoder;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;

import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores each outcome with the raw decision value of a liblinear model. A two-class model has one
 * decision value: the first outcome gets it and the second its negation.
 */
public class LiblinearClassifier implements Classifier<String> {

    private final Model model;
    private final FeaturesEncoder<de.bwaldvogel.liblinear.Feature[]> featuresEncoder;
    private final OutcomeEncoder<String, Integer> outcomeEncoder;

    public LiblinearClassifier(Model model,
                               FeaturesEncoder<de.bwaldvogel.liblinear.Feature[]> featuresEncoder,
                               OutcomeEncoder<String, Integer> outcomeEncoder) {
        this.model = model;
        this.featuresEncoder = featuresEncoder;
        this.outcomeEncoder = outcomeEncoder;
    }

    @Override
    public Map<String, Double> score(List<Feature> features) {
        // values follows the model's label order, so labels[i] pairs with values[i].
        int[] labels = model.getLabels();
        double[] values = new double[model.getNrClass()];
        Linear.predictValues(model, featuresEncoder.encodeAll(features), values);
        Map<String, Double> scores = new HashMap<>();
        // For two classes liblinear fills only values[0]; a value of 1.5 scores labels[0] at 1.5
        // and labels[1] at -1.5.
        if (labels.length == 2) {
            scores.put(outcomeEncoder.decode(labels[0]), values[0]);
            scores.put(outcomeEncoder.decode(labels[1]), -values[0]);
        } else {
            for (int i = 0; i < labels.length; i++) {
                scores.put(outcomeEncoder.decode(labels[i]), values[i]);
            }
        }
        return scores;
    }
}
