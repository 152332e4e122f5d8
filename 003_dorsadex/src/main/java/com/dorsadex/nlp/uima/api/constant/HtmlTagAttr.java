/*
 * Holds shared string constants that name HTML tag attributes; the private constructor keeps the
 * class from being instantiated.
 */
package com.dorsadex.nlp.uima.api.constant;

public final class HtmlTagAttr {

    private HtmlTagAttr() {

    }

    public static final String BEGIN = "begin";
    public static final String END = "end";
    public static final String SCORE = "score";
    public static final String ESTIMATED_ACCURACY = "estimated-accuracy";
    public static final String EXTRACTION_TAG = "extraction-tag";
    public static final String VALIDATION_RESULT = "validation-result";
    public static final String CLASS = "class";
    public static final String STYLE = "style";
    public static final String TAB_NUMBER = "tabnumber";
    public static final String DATA_VALUE = "data-value";
    /**
     * This name uses an underscore, unlike the hyphenated data attributes, so these spellings
     * cannot be derived from one another.
     */
    public static final String ELEMENT_ID = "element_id";
    public static final String DATA_TEXT = "data-text";
    public static final String FOLD_NAME = "fold-name";
    public static final String TAG_ORDER = "tagorder";
    /**
     * Differs from TAG_ORDER only in letter case, so the two are distinct keys.
     */
    public static final String TAG_ORDER_META_INFO = "tagOrder";
    public static final String DATA_CODE = "data-code";
}
