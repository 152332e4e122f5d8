package com.dorsadex.nlp.uima.docparser.json;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A document sent as JSON: its text parts, or the URL to read its text from, its attributes and
 * its gold labels.
 */
public class JsonDocument {
    private List<String> textParts;
    private String url;
    private Map<String, String> attributes = Collections.emptyMap();
    private List<String> labels = Collections.emptyList();

    public List<String> getTextParts() {
        return textParts;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public List<String> getLabels() {
        return labels;
    }
}
