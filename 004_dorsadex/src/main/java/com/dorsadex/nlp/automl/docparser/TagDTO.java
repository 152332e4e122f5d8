package com.dorsadex.nlp.automl.docparser;

import java.util.Map;

/**
 * A tag as sent in JSON: its name, text, attributes and its offsets in the document text.
 */
public class TagDTO {
    private String name;
    private String text;
    private Map<String, String> attributes;
    private int startIndex;
    private int endIndex;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
