package com.dorsadex.vds.sdk.nlp.component.processing.normalization;

import com.dorsadex.vds.sdk.api.nlp.normalization.Normalizer;

/**
 * A normalizer made of other normalizers, run one after the other.
 */
public class CompositeNormalizer<T> implements Normalizer<T> {
}
