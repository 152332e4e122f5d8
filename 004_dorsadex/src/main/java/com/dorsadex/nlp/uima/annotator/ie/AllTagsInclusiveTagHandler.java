/*
 * Keeps text inside script, style, meta and title; block spacing still applies.
 */
package com.dorsadex.nlp.uima.annotator.ie;

public class AllTagsInclusiveTagHandler extends TagHandler {

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
