/*
 * Adds both attributes before passing each element on, so later filters and handlers see them.
 * Depth rises on each start event and falls on each end event; the sequence counter only rises and
 * is shared by start and empty elements.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * Gives every element its nesting depth, starting at 1, and its place in the order elements start,
 * as the tag-depth-artificial and tag-sequence-order-artificial attributes.
 */
public class TagDepthFilter extends DefaultFilter {

    /**
     * Depth of the element being opened; zero between top-level elements.
     */
    private int depth;
    /**
     * Next sequence number, starting at 0.
     */
    private int sequenceOrder;

    @Override
    public void startElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        depth++;
        addAttributes(attributes);
        super.startElement(element, attributes, augs);
    }

    @Override
    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        // An empty element counts one level deeper but gets no end event, so depth is put back at
        // once: for an a holding an empty b, a gets depth 1, order 0 and b depth 2, order 1.
        depth++;
        addAttributes(attributes);
        depth--;
        super.emptyElement(element, attributes, augs);
    }

    @Override
    public void endElement(QName element, Augmentations augs) throws XNIException {
        depth--;
        super.endElement(element, augs);
    }

    private void addAttributes(XMLAttributes attributes) {
        addAttribute(attributes, "tag-depth-artificial", depth);
        // Post-increment: the element gets the current number and the next one gets one more.
        addAttribute(attributes, "tag-sequence-order-artificial", sequenceOrder++);
    }

    private static void addAttribute(XMLAttributes attributes, String name, int value) {
        // Prefix and namespace are null and the type is CDATA.
        attributes.addAttribute(new QName(null, name, name, null), "CDATA", String.valueOf(value));
    }
}
