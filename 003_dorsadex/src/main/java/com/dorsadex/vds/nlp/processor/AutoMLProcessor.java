/*
 * One processing step that takes a document and returns nothing.
 */
package com.dorsadex.vds.nlp.processor;

import com.dorsadex.vds.sdk.api.nlp.model.Document;

public interface AutoMLProcessor {

    void process(Document document);
}
