/*
 * Declares five named file operation constants with no fields or behavior attached.
 */
package com.dorsadex.nlp.uima.annotator.util;

public enum FileOperation {
    DELETE, MOVE, COPY, COPY_OPTIONAL, COPY_OPTIONAL_TARGET
}
