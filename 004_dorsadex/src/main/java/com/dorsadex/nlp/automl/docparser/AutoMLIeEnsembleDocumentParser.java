/*
 * Reads the attribute descriptors as the single extraction parser does, then appends one
 * DocumentAttribute per entry of the definition's sub-model results. The static helper is
 * package-visible so the classification ensemble parser adds sub-model results the same way.
 */
package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.nlp.document.attribute.DocumentAttribute;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses an extraction document as the single parser does, and adds each sub-model's result as a
 * document attribute named by the sub-model id.
 */
public class AutoMLIeEnsembleDocumentParser extends AutoMLIeDocumentParser {

    protected AutoMLIeEnsembleDocumentParser(final Builder builder) {
        super(builder);
    }

    @Override
    protected List<Element.ElementDescriptor> readDocumentAttributeDescriptors(final DocumentDefinition documentDefinition) {
        return withSubModelResults(super.readDocumentAttributeDescriptors(documentDefinition), documentDefinition);
    }

    static List<Element.ElementDescriptor> withSubModelResults(final List<Element.ElementDescriptor> descriptors,
                                                               final DocumentDefinition documentDefinition) {
        // Copies the input, so the list passed in is never changed.
        final List<Element.ElementDescriptor> result = new ArrayList<>(descriptors);
        final Map<String, String> subModelResults = documentDefinition.getSubModelResults();
        // A null map leaves the copy as it came in; an empty map does the same.
        if (subModelResults != null) {
            // Key becomes the name and value the value, in the map's iteration order: a map of m1
            // to invoice adds one attribute named m1 with value invoice.
            subModelResults.forEach((subModelId, subModelResult) ->
                    result.add(DocumentAttribute.descriptor().setName(subModelId).setValue(subModelResult)));
        }
        return result;
    }

    public static class Builder extends AutoMLIeDocumentParser.Builder {

        @Override
        public AutoMLDocumentParser build() {
            // Only build is overridden; filters, processors and createGolds are inherited
            // unchanged from the parent builder.
            return new AutoMLIeEnsembleDocumentParser(this);
        }
    }
}
