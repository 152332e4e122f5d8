/*
 * Fixed values for template shifting: the default element type, the JSON file names for token and
 * line shifts, and text labels for a training document's four edges and for each edge's shift. It
 * also holds the Gson types used to read the shift maps.
 */
package com.dorsadex.nlp.uima.pipeline.constants;

import com.google.gson.reflect.TypeToken;
import com.dorsadex.nlp.uima.template.ElementCoordinates;
import com.dorsadex.nlp.uima.template.ShiftElementType;

import java.lang.reflect.Type;
import java.util.Map;

public final class TemplateShiftConstants {

    public static final ShiftElementType DEFAULT_SHIFT_ELEMENT_TYPE = ShiftElementType.LINE;

    public static final String TEMPLATE_TOKEN_SHIFT_FILE_NAME = "token-shift.json";

    public static final String TEMPLATE_LINE_SHIFT_FILE_NAME = "line-shift.json";

    public static final String TRAIN_DOCUMENT_TOP_POSITION = "top";

    public static final String TRAIN_DOCUMENT_BOTTOM_POSITION = "bottom";

    public static final String TRAIN_DOCUMENT_LEFT_POSITION = "left";

    public static final String TRAIN_DOCUMENT_RIGHT_POSITION = "right";

    public static final String DOCUMENT_SHIFT_TOP_POSITION = "top-shift";

    public static final String DOCUMENT_SHIFT_BOTTOM_POSITION = "bottom-shift";

    public static final String DOCUMENT_SHIFT_LEFT_POSITION = "left-shift";

    public static final String DOCUMENT_SHIFT_RIGHT_POSITION = "right-shift";

    /**
     * The anonymous TypeToken subclass keeps the generic type Map<Integer, ElementCoordinates>,
     * which erasure would otherwise drop, so Gson can produce Integer keys and ElementCoordinates
     * values; the type below is identical.
     */
    public static final Type POSITION_ELEMENT_SHIFT_TYPE = new TypeToken<Map<Integer, ElementCoordinates>>() {
    }.getType();

    public static final Type POSITION_TOKEN_SHIFT_TYPE = new TypeToken<Map<Integer, ElementCoordinates>>() {
    }.getType();

    private TemplateShiftConstants() {
        //not called
    }
}
