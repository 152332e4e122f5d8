package com.dorsadex.nlp.uima.template;

/**
 * The position of an element on its page, as read from a template shift file.
 */
public class ElementCoordinates {
    private int left;
    private int right;
    private int top;
    private int bottom;
}
