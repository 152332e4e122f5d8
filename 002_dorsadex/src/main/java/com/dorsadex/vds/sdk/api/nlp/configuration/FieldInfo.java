/*
 * Describes one configured field as a tree: its code, type, required, multi-value and
 * fixed-position flags, an optional bounding box, child fields and free properties. FieldInfo and
 * BoundingBox are made only through their nested builders, whose build copies the current builder
 * values into the new object. Builder defaults are type TEXT, all flags false, no bounding box, no
 * children and null properties.
 */
package com.dorsadex.vds.sdk.api.nlp.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FieldInfo {

  private final String code;
  private final FieldType type;
  private final boolean required;
  private final boolean multiValue;
  private final boolean fixedPosition;
  private final BoundingBox boundingBox;
  private final List<FieldInfo> children;
  private final Map<String, Object> properties;

  /**
   * Copies references, so the children list is the builder's own: calling child on the builder
   * after build also adds to this object's children.
   */
  private FieldInfo(Builder builder) {
    this.code = builder.code;
    this.type = builder.type;
    this.required = builder.required;
    this.multiValue = builder.multiValue;
    this.fixedPosition = builder.fixedPosition;
    this.boundingBox = builder.boundingBox;
    this.children = builder.children;
    this.properties = builder.properties;
  }

  public String getCode() {
    return code;
  }

  public FieldType getType() {
    return type;
  }

  public boolean isRequired() {
    return required;
  }

  public boolean isMultiValue() {
    return multiValue;
  }

  public boolean isFixedPosition() {
    return fixedPosition;
  }

  public BoundingBox getBoundingBox() {
    return boundingBox;
  }

  /**
   * Returns the live list, so changes made through it show in this field.
   */
  public List<FieldInfo> getChildren() {
    return children;
  }

  public Map<String, Object> getProperties() {
    return properties;
  }

  public static class Builder {

    private final String code;
    /**
     * TEXT unless type is called.
     */
    private FieldType type = FieldType.TEXT;
    private boolean required;
    private boolean multiValue;
    private boolean fixedPosition;
    /**
     * Stays null unless set, and getBoundingBox then returns null.
     */
    private BoundingBox boundingBox;
    private final List<FieldInfo> children = new ArrayList<>();
    /**
     * Null unless properties is called; the map passed in is kept, not copied.
     */
    private Map<String, Object> properties;

    public Builder(String code) {
      this.code = code;
    }

    public Builder type(FieldType type) {
      this.type = type;
      return this;
    }

    public Builder required(boolean required) {
      this.required = required;
      return this;
    }

    public Builder multiValue(boolean multiValue) {
      this.multiValue = multiValue;
      return this;
    }

    public Builder fixedPosition(boolean fixedPosition) {
      this.fixedPosition = fixedPosition;
      return this;
    }

    public Builder boundingBox(BoundingBox boundingBox) {
      this.boundingBox = boundingBox;
      return this;
    }

    /**
     * Appends in call order; the same child added twice appears twice.
     */
    public Builder child(FieldInfo child) {
      this.children.add(child);
      return this;
    }

    public Builder properties(Map<String, Object> properties) {
      this.properties = properties;
      return this;
    }

    public FieldInfo build() {
      return new FieldInfo(this);
    }
  }

  /**
   * Position of a field on a page: x, y, width, height and page number.
   */
  public static class BoundingBox {

    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private final int page;

    private BoundingBox(Builder builder) {
      this.x = builder.x;
      this.y = builder.y;
      this.width = builder.width;
      this.height = builder.height;
      this.page = builder.page;
    }

    public double getX() {
      return x;
    }

    public double getY() {
      return y;
    }

    public double getWidth() {
      return width;
    }

    public double getHeight() {
      return height;
    }

    public int getPage() {
      return page;
    }

    public static class Builder {

      /**
       * All values start at 0, so unset coordinates and the page read as 0.
       */
      private double x;
      private double y;
      private double width;
      private double height;
      private int page;

      public Builder x(double x) {
        this.x = x;
        return this;
      }

      public Builder y(double y) {
        this.y = y;
        return this;
      }

      public Builder width(double width) {
        this.width = width;
        return this;
      }

      public Builder height(double height) {
        this.height = height;
        return this;
      }

      public Builder page(int page) {
        this.page = page;
        return this;
      }

      /**
       * Copies the primitive values, so later builder calls do not change a box already built.
       */
      public BoundingBox build() {
        return new BoundingBox(this);
      }
    }
  }
}
