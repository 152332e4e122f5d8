/*
 * Collects every character, including script, style, meta and title text, and adds no space after
 * any element.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import com.dorsadex.nlp.uima.util.Tag;

public class AllInclusiveWithoutExtraSpaceTagHandler extends TagHandler {

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    protected void endTag(Tag tag) {
    }
}
