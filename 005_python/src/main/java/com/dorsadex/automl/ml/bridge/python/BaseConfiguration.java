package com.dorsadex.automl.ml.bridge.python;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Flat, insertion-ordered key/value settings that are written as one JSON object.
 */
public class BaseConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public BaseConfiguration() {
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    /**
     * Stores the value only when it is not null.
     */
    public void setNotNullableValue(String key, Object value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * Appends the value to the list stored under the key, creating the list when absent.
     */
    @SuppressWarnings("unchecked")
    public void addValue(String key, Object value) {
        ((List<Object>) values.computeIfAbsent(key, k -> new ArrayList<>())).add(value);
    }

    public Map<String, Object> asMap() {
        return new LinkedHashMap<>(values);
    }
}
