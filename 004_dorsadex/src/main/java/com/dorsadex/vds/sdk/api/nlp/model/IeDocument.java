package com.dorsadex.vds.sdk.api.nlp.model;

/**
 * A document an information-extraction model extracts fields from.
 */
public interface IeDocument extends Document {
}
