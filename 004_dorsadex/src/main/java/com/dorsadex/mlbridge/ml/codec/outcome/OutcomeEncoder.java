package com.dorsadex.mlbridge.ml.codec.outcome;

import java.io.Serializable;

/**
 * Turns outcomes into the form a classifier learns, and back.
 */
public interface OutcomeEncoder<OUTCOME_TYPE, ENCODED_OUTCOME_TYPE> extends Serializable {

    ENCODED_OUTCOME_TYPE encode(OUTCOME_TYPE outcome);

    OUTCOME_TYPE decode(ENCODED_OUTCOME_TYPE encodedOutcome);
}
