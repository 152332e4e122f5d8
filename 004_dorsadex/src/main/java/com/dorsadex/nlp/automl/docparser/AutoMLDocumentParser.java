package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

/**
 * Turns a document definition into a parsed document.
 */
public interface AutoMLDocumentParser {

    Document process(DocumentDefinition documentDefinition, DocumentParserConfigurationData configurationData);
}
