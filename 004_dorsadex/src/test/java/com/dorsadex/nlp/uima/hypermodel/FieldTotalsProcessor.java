/*
 * Empty field-aware IeDocument processor that the IE post-processor scan lists by its simple class
 * name.
 */
package com.dorsadex.nlp.uima.hypermodel;

import com.dorsadex.vds.sdk.api.nlp.model.IeDocument;
import com.dorsadex.vds.sdk.api.nlp.processing.FieldAwareProcessor;
import java.io.Serializable;

public class FieldTotalsProcessor implements Serializable, FieldAwareProcessor<IeDocument> {
}
