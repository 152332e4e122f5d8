package com.dorsadex.vds.sdk.api.nlp.normalization;

/**
 * A normalizer whose normal form is a number.
 */
public interface NumberNormalizer extends Normalizer<Number> {
}
