/*
 * Writer callbacks marking where each document starts and ends.
 */
package com.dorsadex.nlp.uima.api.writer;

import com.dorsadex.vds.sdk.api.nlp.model.Document;

public interface AutoMLDocumentAwareWriter {

    void startDocument(Document document);

    void endDocument(Document document);
}
