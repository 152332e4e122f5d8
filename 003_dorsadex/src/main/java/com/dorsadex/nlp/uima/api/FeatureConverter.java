package com.dorsadex.nlp.uima.api;

/**
 * Turns extracted features into the form a model is trained on; IMlConfig supplies it.
 */
public interface FeatureConverter {
}
