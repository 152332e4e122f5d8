/*
 * Wraps a line descriptor as a document element, copying its line index and its left, right, top
 * and bottom coordinates once, when the object is built, so the Line getters return those stored
 * values.
 */
package com.dorsadex.document.elements;

import com.google.common.base.MoreObjects;
import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.vds.sdk.api.nlp.model.Line;

public class AutoMLLine extends AutoMLElement implements Line {

  private int lineNumber;
  private int left;
  private int right;
  private int top;
  private int bottom;

  /**
   * The parent constructor receives the document and descriptor first; the five ints are copied by
   * value, so later changes to the descriptor do not reach this object.
   */
  public AutoMLLine(AutoMLDocument document, Line.Descriptor descriptor) {
    super(document, descriptor);
    this.lineNumber = descriptor.getLineIndex();
    this.left = descriptor.getLeft();
    this.right = descriptor.getRight();
    this.top = descriptor.getTop();
    this.bottom = descriptor.getBottom();
  }

  @Override
  public int getLineIndex() {
    return lineNumber;
  }

  @Override
  public int getRightPosition() {
    return right;
  }

  @Override
  public int getLeftPosition() {
    return left;
  }

  @Override
  public int getTopPosition() {
    return top;
  }

  @Override
  public int getBottomPosition() {
    return bottom;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(AutoMLLine.class)
        .add("lineNumber", lineNumber)
        .add("left", left)
        .add("right", right)
        .add("top", top)
        .add("bottom", bottom)
        .add("super", super.toString())
        .toString();
  }
}
