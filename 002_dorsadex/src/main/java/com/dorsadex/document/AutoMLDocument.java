package com.dorsadex.document;

import com.dorsadex.vds.nlp.uima.model.DocumentMode;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A parsed document: its id, its text, the raw content it was parsed from and its elements.
 */
public class AutoMLDocument implements Document {

  private final String id;
  private final String text;
  private final String content;
  private final List<Element> elements;
  private DocumentMode mode = new DocumentMode();

  public AutoMLDocument(String id, String text, String content, List<? extends Element> elements) {
    this.id = id;
    this.text = text;
    this.content = content;
    this.elements = new ArrayList<>(elements);
  }

  @Override
  public String getId() {
    return id;
  }

  public String getText() {
    return text;
  }

  public String getContent() {
    return content;
  }

  public List<Element> getElements() {
    return new ArrayList<>(elements);
  }

  public void setMode(DocumentMode mode) {
    this.mode = mode;
  }

  public void add(Element element) {
    elements.add(element);
  }

  public void remove(Element element) {
    elements.remove(element);
  }

  /**
   * The elements of the given type, in the order they were added.
   */
  public <T extends Element> List<T> findAll(Class<T> type) {
    return elements.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
  }
}
