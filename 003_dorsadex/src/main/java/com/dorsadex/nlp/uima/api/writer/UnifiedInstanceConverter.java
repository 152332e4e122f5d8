/*
 * Converts a JSON feature string plus a context into an optional result.
 */
package com.dorsadex.nlp.uima.api.writer;

import java.util.Optional;

public interface UnifiedInstanceConverter<T> {

    Optional<T> convert(String featuresJson, String context);

}
