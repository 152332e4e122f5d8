package com.dorsadex.vds.sdk.api.nlp.normalization;

/**
 * Turns an extracted field value into its normal form of the given type.
 */
public interface Normalizer<T> {
}
