package com.dorsadex.vds.sdk.api.nlp.processing;

import com.dorsadex.vds.sdk.api.nlp.model.Document;

/**
 * Works on a processed document of the given type, after the model ran.
 */
public interface Processor<T extends Document> {
}
