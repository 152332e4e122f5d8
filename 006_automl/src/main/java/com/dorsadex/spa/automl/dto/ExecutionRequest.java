/*
 * Body of an execute-model call: the documents to run the model on, keyed by file name with the
 * document's text as value, and free-form parameters that are handed on to the model pipeline.
 */
package com.dorsadex.spa.automl.dto;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionRequest {
    private Map<String, String> documents = new LinkedHashMap<>();
    private Map<String, Object> parameters = new HashMap<>();

    public Map<String, String> getDocuments() {
        return documents;
    }

    public void setDocuments(Map<String, String> documents) {
        this.documents = documents;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}
