/*
 * The outcome of one prediction compared with the gold data.
 */
package com.dorsadex.vds.sdk.nlp.component.statistics.model;

public enum ResultType {
    TRUE_POSITIVE,
    FALSE_POSITIVE,
    FALSE_NEGATIVE,
    TRUE_NEGATIVE
}
