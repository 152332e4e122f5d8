/*
 * Unannotated processor, listed by its simple class name for ModelType.CLASSIFICATION.
 */
package com.dorsadex.nlp.uima.hypermodel;

import com.dorsadex.vds.sdk.api.nlp.model.ClassificationDocument;
import com.dorsadex.vds.sdk.api.nlp.processing.Processor;

public class LabelsProcessor implements Processor<ClassificationDocument> {
}
