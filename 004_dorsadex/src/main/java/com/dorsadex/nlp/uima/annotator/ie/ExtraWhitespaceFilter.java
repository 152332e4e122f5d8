/*
 * A NekoHTML filter that overrides only the text event, so tags and attributes pass through
 * untouched.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * Turns each run of whitespace in a text into one space.
 */
public class ExtraWhitespaceFilter extends DefaultFilter {

    @Override
    public void characters(XMLString text, Augmentations augs) throws XNIException {
        // a, space, newline, tab, space, b (6 chars) becomes a b (3 chars), so offsets after this
        // point shift.
        String collapsed = text.toString().replaceAll("\\s+", " ");
        super.characters(new XMLString(collapsed.toCharArray(), 0, collapsed.length()), augs);
    }
}
