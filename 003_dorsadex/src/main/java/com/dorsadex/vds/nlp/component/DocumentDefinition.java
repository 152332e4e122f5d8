/*
 * Holds one document's content, id, per-sub-model result strings and optional meta info, and is
 * created only through its Builder. The metadata file name is derived from the id once, at build
 * time, and never recomputed.
 */
package com.dorsadex.vds.nlp.component;

import com.dorsadex.spa.automl.dto.MetaInfo;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Document definition
 */
public class DocumentDefinition {


    private static final String JSON_TYPE_FORMAT = ".json";

    private String documentContent;

    private String documentId;

    private String metadataFileName;

    private Map<String, String> subModelResults;

    private MetaInfo metaInfo;

    private DocumentDefinition() {
    }

    /**
     * Copies the builder's values and derives metadataFileName, so a builder left untouched gives
     * "defaultId" and "defaultId.json".
     */
    private DocumentDefinition(Builder builder) {
        documentContent = builder.documentContent;
        documentId = builder.documentId;
        subModelResults = builder.subModelResults;

        // Removes every ".fe" occurrence, keeps only the last path segment and appends ".json".
        // For example, "in/doc1.fe" becomes "in/doc1", then "doc1", then "doc1.json". A null id
        // throws NullPointerException here.
        metadataFileName = metadataFileNameOf(builder.documentId);
        metaInfo = builder.metaInfo;
    }

    public String getDocumentContent() {
        return documentContent;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getMetadataFileName() {
        return metadataFileName;
    }

    public Map<String, String> getSubModelResults() {
        return subModelResults;
    }

    /**
     * Derives the metadata file name from a document id, as described in the constructor.
     */
    private static String metadataFileNameOf(String docId) {
        Path fileName = Paths.get(docId.replace(".fe", "")).getFileName();
        return fileName + JSON_TYPE_FORMAT;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public static final class Builder {
        private String documentContent;
        private String documentId;
        private Map<String, String> subModelResults;
        private MetaInfo metaInfo;

        /**
         * Defaults are empty content, the id "defaultId" and null sub-model results. metaInfo also
         * stays null unless it is set.
         */
        public Builder() {
            documentContent = "";
            documentId = "defaultId";
            subModelResults = null;
        }

        public Builder documentContent(String val) {
            documentContent = val;
            return this;
        }

        public Builder documentId(String val) {
            documentId = val;
            return this;
        }

        public Builder subModelResults(Map<String, String> val) {
            subModelResults = val;
            return this;
        }

        public Builder metaInfo(MetaInfo val) {
            metaInfo = val;
            return this;
        }

        public DocumentDefinition build() {
            return new DocumentDefinition(this);
        }
    }
}
