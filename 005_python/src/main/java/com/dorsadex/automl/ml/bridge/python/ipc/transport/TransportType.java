package com.dorsadex.automl.ml.bridge.python.ipc.transport;

import java.util.Arrays;

public enum TransportType {
    STD("std");

    private final String code;

    TransportType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The type with the given code, or null if none has it.
     */
    public static TransportType get(String code) {
        return Arrays.stream(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
