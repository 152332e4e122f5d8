package com.dorsadex.vds.sdk.api.nlp.processing;

import com.dorsadex.vds.sdk.api.nlp.model.Document;

/**
 * A processor that works on chosen fields of a document.
 */
public interface FieldAwareProcessor<T extends Document> extends Processor<T> {
}
