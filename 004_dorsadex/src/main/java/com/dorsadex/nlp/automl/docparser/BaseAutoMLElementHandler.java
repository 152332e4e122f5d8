package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.nlp.uima.annotator.ie.TagHandler;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.List;

/**
 * Rebuilds a document's text from its markup and collects the element descriptors the markup
 * holds.
 */
public abstract class BaseAutoMLElementHandler extends TagHandler {

    public abstract List<Element.ElementDescriptor> getDescriptors();
}
