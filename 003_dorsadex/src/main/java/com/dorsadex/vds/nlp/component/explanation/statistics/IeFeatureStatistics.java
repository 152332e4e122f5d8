/*
 * Holds no fields or methods; only its type name is declared.
 */
package com.dorsadex.vds.nlp.component.explanation.statistics;

public class IeFeatureStatistics {
}
