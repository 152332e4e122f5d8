package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.List;

/**
 * Parses a classification document as the single parser does, and adds each sub-model's result as
 * a document attribute named by the sub-model id.
 */
public class AutoMLClassificationEnsembleDocumentParser extends AutoMLClassificationDocumentParser {

    protected AutoMLClassificationEnsembleDocumentParser(final Builder builder) {
        super(builder);
    }

    @Override
    protected List<Element.ElementDescriptor> readDocumentAttributeDescriptors(final DocumentDefinition documentDefinition) {
        return AutoMLIeEnsembleDocumentParser.withSubModelResults(super.readDocumentAttributeDescriptors(documentDefinition), documentDefinition);
    }

    public static class Builder extends AutoMLClassificationDocumentParser.Builder {

        @Override
        public AutoMLDocumentParser build() {
            super.build();
            return new AutoMLClassificationEnsembleDocumentParser(this);
        }
    }
}
