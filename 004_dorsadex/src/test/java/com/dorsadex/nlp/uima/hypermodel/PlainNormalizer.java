/*
 * Unannotated normalizer, reported by its class name under ALL_FIELDS.
 */
package com.dorsadex.nlp.uima.hypermodel;

import com.dorsadex.vds.sdk.api.nlp.normalization.Normalizer;

public class PlainNormalizer implements Normalizer<String> {
}
