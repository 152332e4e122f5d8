/*
 * Overrides the end-tag hook of TagHandler with an empty body, so closing tags trigger nothing
 * here.
 */
package com.dorsadex.nlp.uima.annotator.ie.sequence;

import com.dorsadex.nlp.uima.annotator.ie.TagHandler;
import com.dorsadex.nlp.uima.util.Tag;

public class WithoutExtraSpaceTagHandler extends TagHandler {
	@Override
	protected void endTag(Tag tag) {
	}
}
