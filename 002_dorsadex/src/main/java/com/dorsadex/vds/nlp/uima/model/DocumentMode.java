package com.dorsadex.vds.nlp.uima.model;

/**
 * How a document may be used: whether its elements may be changed and whether gold elements are
 * shown.
 */
public class DocumentMode {

  private boolean readOnly;
  private boolean showGoldElements;

  public DocumentMode readOnly(boolean readOnly) {
    this.readOnly = readOnly;
    return this;
  }

  public DocumentMode showGoldElements(boolean showGoldElements) {
    this.showGoldElements = showGoldElements;
    return this;
  }
}
