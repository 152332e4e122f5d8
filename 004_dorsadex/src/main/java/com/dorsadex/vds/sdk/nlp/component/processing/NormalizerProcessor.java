package com.dorsadex.vds.sdk.nlp.component.processing;

import com.dorsadex.vds.sdk.api.nlp.model.IeDocument;
import com.dorsadex.vds.sdk.api.nlp.processing.FieldAwareProcessor;

/**
 * Runs the configured normalizers on the extracted fields of a document.
 */
public class NormalizerProcessor implements FieldAwareProcessor<IeDocument> {
}
