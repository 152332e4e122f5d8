/*
 * Fans out SAX events to a list of handlers: each of the four overridden callbacks loops over the
 * list in its order. If one handler throws, the loop stops, later handlers miss that event and the
 * exception goes to the caller. Callbacks not overridden keep DefaultHandler's empty bodies.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Hands every element and text event to each of its handlers, in order.
 */
public class CompositeDefaultHandler extends DefaultHandler {

    /**
     * Stored as given; its order is the order every handler sees each event.
     */
    private final List<DefaultHandler> handlers;

    public CompositeDefaultHandler(List<DefaultHandler> handlers) {
        this.handlers = handlers;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        for (DefaultHandler handler : handlers) {
            // The same Attributes object reaches each handler in turn.
            handler.startElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        for (DefaultHandler handler : handlers) {
            handler.endElement(uri, localName, name);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        for (DefaultHandler handler : handlers) {
            // Every handler gets the same array and range, so none should change the characters.
            handler.characters(ch, start, length);
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        for (DefaultHandler handler : handlers) {
            handler.ignorableWhitespace(ch, start, length);
        }
    }
}
