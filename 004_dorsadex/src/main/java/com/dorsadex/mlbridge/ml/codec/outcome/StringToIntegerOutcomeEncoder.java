/*
 * encode fills both maps together; decode reads the reverse map and returns null for an unknown
 * code.
 */
package com.dorsadex.mlbridge.ml.codec.outcome;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers each new outcome in the order it is first encoded, starting at 1.
 */
public class StringToIntegerOutcomeEncoder implements OutcomeEncoder<String, Integer> {

    private static final long serialVersionUID = 1L;

    private final Map<String, Integer> codes = new HashMap<>();
    private final Map<Integer, String> outcomes = new HashMap<>();

    @Override
    public Integer encode(String outcome) {
        return codes.computeIfAbsent(outcome, o -> {
            // The mapping function runs before the new key is stored, so size()+1 gives 1 for the
            // first outcome and 2 for the second.
            int code = codes.size() + 1;
            outcomes.put(code, o);
            return code;
        });
    }

    @Override
    public String decode(Integer encodedOutcome) {
        return outcomes.get(encodedOutcome);
    }
}
