/*
 * Wraps a String-outcome instance and adds a document id. The constructor copies outcome,
 * features, text, data value and span from the source, and the id is set afterwards through a
 * chaining setter. Equality and hashing extend the parent's with that id.
 */
package com.dorsadex.nlp.uima.api.writer.datacleansing;

import com.dorsadex.nlp.uima.api.writer.InstanceWithText;

import java.util.Objects;

public class DataCleansingInstanceWithText extends InstanceWithText<String> {
    private String documentId;

    /**
     * Copies every field through the source's getters. documentId stays null until setDocumentId
     * is called.
     */
    public DataCleansingInstanceWithText(InstanceWithText<String> instance) {
        super(instance.getOutcome(), instance.getFeatures(), instance.getText(), instance.getDataValue(), instance.getBegin(), instance.getEnd());
    }

    public DataCleansingInstanceWithText setDocumentId(final String documentId) {
        this.documentId = documentId;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DataCleansingInstanceWithText)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        final DataCleansingInstanceWithText that = (DataCleansingInstanceWithText) o;
        return Objects.equals(documentId, that.documentId);
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with the id, so equal instances also hash equally.
        return Objects.hash(super.hashCode(), documentId);
    }
}
