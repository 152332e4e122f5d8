/*
 * How an extracted field was compared with its gold value.
 */
package com.dorsadex.vds.sdk.nlp.component.statistics;

public enum StatisticsEvaluationType {
    EXACT,
    PARTIAL
}
