package com.dorsadex.nlp.uima.api.preprocessor;

/**
 * Changes a document's text before it is parsed.
 */
public interface IPreprocessor {

    String process(String text);
}
