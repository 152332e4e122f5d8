/*
 * Statistics of one document. The subclasses add classification or IE results; an object with
 * neither is read as this class itself, so it is concrete. Equality is by exact class and id.
 */
package com.dorsadex.spa.automl.model.response;

import java.util.Objects;

public class DocumentStatisticsDto {
    private String documentId;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DocumentStatisticsDto that = (DocumentStatisticsDto) o;
        return Objects.equals(documentId, that.documentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(documentId);
    }
}
