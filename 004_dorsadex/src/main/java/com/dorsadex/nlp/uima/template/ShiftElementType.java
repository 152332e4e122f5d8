package com.dorsadex.nlp.uima.template;

/**
 * The elements a template shift is measured on: tokens or lines.
 */
public enum ShiftElementType {
    TOKEN, LINE
}
