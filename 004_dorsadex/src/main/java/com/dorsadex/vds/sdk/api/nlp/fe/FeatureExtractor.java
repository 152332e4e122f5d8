package com.dorsadex.vds.sdk.api.nlp.fe;

import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.Collection;

/**
 * Gives the features of an element of a document.
 */
public interface FeatureExtractor<T extends Element> {

    Collection<Feature> extract(Document document, T element);
}
