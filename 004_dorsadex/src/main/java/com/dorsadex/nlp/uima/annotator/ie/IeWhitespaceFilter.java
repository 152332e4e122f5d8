package com.dorsadex.nlp.uima.annotator.ie;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * Turns line breaks, tabs, non-breaking spaces and other whitespace into plain spaces, one for
 * one, so the text keeps its length.
 */
public class IeWhitespaceFilter extends DefaultFilter {

    @Override
    public void characters(XMLString text, Augmentations augs) throws XNIException {
        char[] chars = new char[text.length];
        for (int i = 0; i < text.length; i++) {
            char ch = text.ch[text.offset + i];
            chars[i] = Character.isWhitespace(ch) || Character.isSpaceChar(ch) ? ' ' : ch;
        }
        super.characters(new XMLString(chars, 0, chars.length), augs);
    }
}
