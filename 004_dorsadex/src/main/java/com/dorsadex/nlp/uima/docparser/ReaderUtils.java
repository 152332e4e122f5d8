package com.dorsadex.nlp.uima.docparser;

import java.util.List;
import java.util.Locale;

public final class ReaderUtils {

    private ReaderUtils() {
    }

    /**
     * Joins the parts with the delimiter, lowercased when asked.
     */
    public static String getDocumentText(List<String> textParts, String delimiter, boolean lowerCase) {
        String text = String.join(delimiter, textParts);
        return lowerCase ? text.toLowerCase(Locale.ROOT) : text;
    }
}
