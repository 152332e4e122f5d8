package com.dorsadex.vds.sdk.nlp.component.processing.grouping;

import com.dorsadex.vds.sdk.api.nlp.model.IeDocument;
import com.dorsadex.vds.sdk.api.nlp.processing.Processor;

/**
 * Base of the processors that group the extracted fields of a document.
 */
public abstract class BaseGroupingProcessor implements Processor<IeDocument> {
}
