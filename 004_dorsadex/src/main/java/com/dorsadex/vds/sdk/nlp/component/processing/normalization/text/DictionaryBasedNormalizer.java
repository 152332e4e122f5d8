package com.dorsadex.vds.sdk.nlp.component.processing.normalization.text;

import com.dorsadex.vds.sdk.api.nlp.normalization.Normalizer;

/**
 * A normalizer that looks values up in a dictionary.
 */
public class DictionaryBasedNormalizer implements Normalizer<String> {
}
