/*
 * Position of one text line: its index and the four edges of its box. Descriptor holds the same
 * five values in final fields set only by its constructor, with getters named left, right, top and
 * bottom.
 */
package com.dorsadex.vds.sdk.api.nlp.model;

public interface Line {

  int getLineIndex();

  int getLeftPosition();

  int getRightPosition();

  int getTopPosition();

  int getBottomPosition();

  class Descriptor {

    private final int lineIndex;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public Descriptor(int lineIndex, int left, int right, int top, int bottom) {
      this.lineIndex = lineIndex;
      this.left = left;
      this.right = right;
      this.top = top;
      this.bottom = bottom;
    }

    public int getLineIndex() {
      return lineIndex;
    }

    public int getLeft() {
      return left;
    }

    public int getRight() {
      return right;
    }

    public int getTop() {
      return top;
    }

    public int getBottom() {
      return bottom;
    }
  }
}
