package com.dorsadex.mlbridge.ml;

import com.dorsadex.vds.sdk.api.nlp.fe.Feature;

import java.util.List;
import java.util.Map;

/**
 * A trained model that scores each outcome it knows for a list of features.
 */
public interface Classifier<OUTCOME_TYPE> {

    Map<OUTCOME_TYPE, Double> score(List<Feature> features);
}
