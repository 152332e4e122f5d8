/*
 * Provides sweep helpers: serializing a parameter map to JSON, turning a single value or a list
 * into a list, and flattening all parameter values of a dimension into one list.
 */
package com.dorsadex.nlp.uima.api.parameter.sweeping;

import com.cedarsoftware.util.io.JsonWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ParameterSpaceUtil {

	private ParameterSpaceUtil() {
	}

    public static String serializeParametersToJson(Map<String, Object> params) {
        try {
            return JsonWriter.objectToJson(params);
        } catch (Exception e) {
            throw new RuntimeException("Error occurred during workflow parameters serialization", e);
        }
    }

    public static <T> List<T> wrapAsList(Object object) {
        if (object == null) {
            return Collections.emptyList();
        } else if (object instanceof List) {
            return (List<T>) object;
        } else {
            return Arrays.asList((T) object);
        }
    }

    public static List<Object> getAllValues(Dimension dimension) {
        List<Object> allValues = new ArrayList<>();
        for (Parameter parameter : dimension.getParameters()) {
            Object value = parameter.getValue();
            // List values are spread one level deep: parameters holding [1,2] and 3 give [1,2,3].
            if (value instanceof List) {
                allValues.addAll((List<Object>) value);
            } else {
                allValues.add(value);
            }
        }
        return allValues;
    }
}
