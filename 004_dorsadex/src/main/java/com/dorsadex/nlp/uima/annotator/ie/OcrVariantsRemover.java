/*
 * Tracks how deep it is inside a variant: a start tag whose class holds the variant marker begins
 * skipping, and every nested start, end and text event is swallowed until the variant's own end
 * tag returns the depth to zero.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * Drops the alternative readings an OCR engine marks with the ocr-variant class, with everything
 * inside them, so only the chosen reading stays in the text.
 */
public class OcrVariantsRemover extends DefaultFilter {

    /**
     * Found by substring, so a class of word ocr-variant also counts.
     */
    private static final String VARIANT_CLASS = "ocr-variant";

    /**
     * Open elements inside the variant being skipped; zero means events pass through.
     */
    private int skipDepth;

    @Override
    public void startElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        if (skipDepth > 0 || isVariant(attributes)) {
            // Inside a variant every nested start counts, variant or not: for a variant span
            // holding a b element, the depth goes 1, 2, 1, 0.
            skipDepth++;
        } else {
            super.startElement(element, attributes, augs);
        }
    }

    @Override
    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        // An empty element has no end event, so it is dropped without touching the depth.
        if (skipDepth == 0 && !isVariant(attributes)) {
            super.emptyElement(element, attributes, augs);
        }
    }

    @Override
    public void endElement(QName element, Augmentations augs) throws XNIException {
        if (skipDepth > 0) {
            skipDepth--;
        } else {
            super.endElement(element, augs);
        }
    }

    @Override
    public void characters(XMLString text, Augmentations augs) throws XNIException {
        if (skipDepth == 0) {
            super.characters(text, augs);
        }
    }

    private static boolean isVariant(XMLAttributes attributes) {
        // Read by qualified name; null when the element has no class attribute.
        String styleClass = attributes.getValue("class");
        return styleClass != null && styleClass.contains(VARIANT_CLASS);
    }
}
