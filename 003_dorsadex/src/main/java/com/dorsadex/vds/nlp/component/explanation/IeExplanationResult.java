/*
 * Declares an empty type with no state or behaviour of its own.
 */
package com.dorsadex.vds.nlp.component.explanation;

public class IeExplanationResult {
}
