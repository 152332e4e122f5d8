/*
 * One element found in a tagged document: its name, inner text and attributes, with its start and
 * end offsets in the document's text once the tags are removed.
 */
package com.dorsadex.nlp.uima.util;

import java.util.Map;

public class Tag {

  private final String name;
  private final String text;
  /**
   * Kept as passed in, not copied, so putAttribute writes into the caller's map and fails if that
   * map is unmodifiable.
   */
  private final Map<String, String> attributes;
  /**
   * Offsets stay 0 until set by the five-argument constructor or the setters; nothing checks that
   * start is at most end.
   */
  private int startIndex;
  private int endIndex;
  /**
   * Null until setDocumentText is called; no constructor sets it.
   */
  private String documentText;

  public Tag(String name, String text, Map<String, String> attributes) {
    this.name = name;
    this.text = text;
    this.attributes = attributes;
  }

  /**
   * Leaves text null, so getText returns null for tags built this way.
   */
  public Tag(String name, Map<String, String> attributes) {
    this(name, null, attributes);
  }

  public Tag(String name, String text, Map<String, String> attributes, int startIndex, int endIndex) {
    this(name, text, attributes);
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public String getName() {
    return name;
  }

  public String getText() {
    return text;
  }

  /**
   * Returns null for a key that is absent or mapped to null; Map.get cannot tell these apart.
   */
  public String getAttribute(String key) {
    return attributes.get(key);
  }

  public void putAttribute(String key, String value) {
    attributes.put(key, value);
  }

  public int getStartIndex() {
    return startIndex;
  }

  public void setStartIndex(int startIndex) {
    this.startIndex = startIndex;
  }

  public int getEndIndex() {
    return endIndex;
  }

  public void setEndIndex(int endIndex) {
    this.endIndex = endIndex;
  }

  public String getDocumentText() {
    return documentText;
  }

  public void setDocumentText(String documentText) {
    this.documentText = documentText;
  }
}
