package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.List;

/**
 * Changes the element descriptors of a document, in place, once its text is parsed.
 */
public interface ElementDescriptorProcessor {

    void process(List<Element.ElementDescriptor> descriptors, String text);
}
