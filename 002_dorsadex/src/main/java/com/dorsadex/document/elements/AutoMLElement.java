/*
 * Base for elements that belong to one AutoMLDocument; keeps that document and prints it in
 * toString through Guava's MoreObjects helper.
 */
package com.dorsadex.document.elements;

import com.dorsadex.document.AutoMLDocument;
import com.google.common.base.MoreObjects;

public class AutoMLElement {

  private final AutoMLDocument document;

  protected AutoMLElement(AutoMLDocument document, Object descriptor) {
    this.document = document;
  }

  public AutoMLDocument getDocument() {
    return document;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(AutoMLElement.class).add("document", document).toString();
  }
}
