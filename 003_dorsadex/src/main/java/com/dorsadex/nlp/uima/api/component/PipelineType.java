/*
 * Defines the two pipeline modes and a lookup from a mode's exact constant name back to its
 * constant.
 */
package com.dorsadex.nlp.uima.api.component;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum PipelineType {
    /**
     * Training mode.
     */
    TRAINING,
    /**
     * Execution mode.
     */
    EXECUTION;

    private static final Map<String, PipelineType> lookupType = Stream.of(PipelineType.values())
            .collect(Collectors.toMap(PipelineType::toString, Function.identity()));

    /**
     * Matching is case-sensitive on the constant name, and an unknown name returns null instead of
     * throwing.
     */
    public static PipelineType of(String name) {
        return lookupType.get(name);
    }
}
