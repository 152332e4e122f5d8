package com.dorsadex.vds.sdk.api.nlp.model;

/**
 * A document a classification model labels as a whole.
 */
public interface ClassificationDocument extends Document {
}
