/*
 * Holds the Gson type of a UnifiedInstance of UnifiedFeature; the anonymous TypeToken subclass
 * keeps the type argument that a class literal would lose.
 */
package com.dorsadex.nlp.uima.api;

import com.dorsadex.nlp.uima.api.writer.UnifiedFeature;
import com.dorsadex.nlp.uima.api.writer.UnifiedInstance;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class UnifiedConstants {

    public static final Type TYPE_UNIFIED_INSTANCE = new TypeToken<UnifiedInstance<UnifiedFeature>>() {
    }.getType();

    private UnifiedConstants() {
    }
}
