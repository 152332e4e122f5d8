/*
 * Checks ParameterSpaceUtil: parameters serialised to JSON read back equal through JsonReader,
 * wrapAsList handles null, one value and a list, and getAllValues flattens a dimension.
 */
package com.dorsadex.nlp.uima.api.parameter.sweeping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cedarsoftware.util.io.JsonReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

class ParameterSpaceUtilTest {

    @Test
    void serializesWrapsAndFlattensParameters() {
        Map<String, Object> params = new TreeMap<>();
        params.put("depth", 3);
        params.put("rate", "0.1");
        String json = ParameterSpaceUtil.serializeParametersToJson(params);
        assertEquals(params, JsonReader.jsonToJava(json));

        assertEquals(Collections.emptyList(), ParameterSpaceUtil.wrapAsList(null));
        assertEquals(List.of(5), ParameterSpaceUtil.wrapAsList(5));
        assertEquals(List.of(1, 2), ParameterSpaceUtil.wrapAsList(Arrays.asList(1, 2)));

        // One parameter holds a list and the other a single value; the expected [1, 2, 3] shows
        // the list is spread, not nested.
        Dimension dimension = new Dimension(List.of(new Parameter(List.of(1, 2)), new Parameter(3)));
        assertEquals(List.of(1, 2, 3), ParameterSpaceUtil.getAllValues(dimension));
    }
}
