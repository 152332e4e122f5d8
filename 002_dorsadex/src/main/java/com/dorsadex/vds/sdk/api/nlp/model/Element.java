package com.dorsadex.vds.sdk.api.nlp.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A part of a document, such as a label or a gold field. A descriptor carries the element's span
 * in the document text and its attributes, and is added to a document as the element itself.
 */
public interface Element {

  abstract class ElementDescriptor<D extends ElementDescriptor<D>> implements Element {

    private int begin;
    private int end;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public int getBegin() {
      return begin;
    }

    public D setBegin(int begin) {
      this.begin = begin;
      return self();
    }

    public int getEnd() {
      return end;
    }

    public D setEnd(int end) {
      this.end = end;
      return self();
    }

    public Map<String, String> getAttributes() {
      return attributes;
    }

    public D setAttribute(String name, String value) {
      attributes.put(name, value);
      return self();
    }

    @SuppressWarnings("unchecked")
    private D self() {
      return (D) this;
    }
  }
}
