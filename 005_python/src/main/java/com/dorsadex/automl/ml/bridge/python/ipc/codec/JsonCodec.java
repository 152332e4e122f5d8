package com.dorsadex.automl.ml.bridge.python.ipc.codec;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * Encodes message data as JSON text and decodes it back; null data decodes to null.
 */
public class JsonCodec {
    private static final ObjectMapper MAPPER = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    public String encode(Object value) throws IOException {
        return MAPPER.writeValueAsString(value);
    }

    public <T> T decode(String data, Class<T> type) throws IOException {
        return data == null ? null : MAPPER.readValue(data, type);
    }
}
