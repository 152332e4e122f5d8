package com.dorsadex.mlbridge.ml.codec.features;

import com.dorsadex.vds.sdk.api.nlp.fe.Feature;

import java.io.Serializable;
import java.util.List;

/**
 * Turns features into the form a classifier takes.
 */
public interface FeaturesEncoder<ENCODED_FEATURES_TYPE> extends Serializable {

    ENCODED_FEATURES_TYPE encodeAll(List<Feature> features);
}
