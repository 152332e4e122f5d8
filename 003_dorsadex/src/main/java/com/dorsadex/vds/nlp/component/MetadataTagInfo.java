/*
 * Describes one extracted tag for metadata output: its name, value, covered text, begin and end
 * offsets, page, bounding box, field type and extra string attributes. It can be filled through
 * the no-argument constructor and setters, or in one step through Builder, whose build copies each
 * builder field into a new instance. Fields left unset stay null, except attributes when built
 * through Builder.
 */
package com.dorsadex.vds.nlp.component;

import com.dorsadex.vds.sdk.api.nlp.configuration.FieldInfo;
import com.dorsadex.vds.sdk.api.nlp.configuration.FieldType;

import java.util.Collections;
import java.util.Map;

public class MetadataTagInfo {
    private String name;

    /**
     * Typed as Object, so any value type can be stored; callers must know which type to expect.
     */
    private Object dataValue;

    private String text;

    /**
     * The offsets are boxed Integers, so null means the offset is not set, not zero.
     */
    private Integer resultBegin;

    private Integer resultEnd;

    private Integer page;

    private FieldInfo.BoundingBox boundingBox;

    private FieldType fieldType;

    /**
     * Null after the no-argument constructor, but an empty map when built through Builder without
     * attributes.
     */
    private Map<String, String> attributes;

    public MetadataTagInfo() {
    }

    /**
     * Stores references taken from the builder, so the attributes map and bounding box are shared
     * with it, not copied.
     */
    private MetadataTagInfo(Builder builder) {
        resultBegin = builder.resultBegin;
        resultEnd = builder.resultEnd;
        name = builder.name;
        fieldType = builder.fieldType;
        dataValue = builder.dataValue;
        boundingBox = builder.boundingBox;
        attributes = builder.attributes;
        page = builder.page;
        this.text = builder.text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getDataValue() {
        return dataValue;
    }

    public void setDataValue(Object dataValue) {
        this.dataValue = dataValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getResultBegin() {
        return resultBegin;
    }

    public void setResultBegin(Integer resultBegin) {
        this.resultBegin = resultBegin;
    }

    public Integer getResultEnd() {
        return resultEnd;
    }

    public void setResultEnd(Integer resultEnd) {
        this.resultEnd = resultEnd;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /**
     * Null until a page is set.
     */
    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public FieldInfo.BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(FieldInfo.BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public static final class Builder {
        private String name;
        private Integer resultBegin;
        private Integer resultEnd;
        private Integer page;
        private Object dataValue;
        private FieldInfo.BoundingBox boundingBox;
        private FieldType fieldType;
        private String text;
        /**
         * Collections.emptyMap is immutable, so putting into getAttributes() of an instance built
         * without attributes throws UnsupportedOperationException.
         */
        private Map<String, String> attributes = Collections.emptyMap();

        public Builder() {
        }

        public Builder resultBegin(Integer resultBegin) {
            this.resultBegin = resultBegin;
            return this;
        }

        public Builder resultEnd(Integer resultEnd) {
            this.resultEnd = resultEnd;
            return this;
        }

        public Builder page(Integer page) {
            this.page = page;
            return this;
        }

        public Builder dataValue(Object dataValue) {
            this.dataValue = dataValue;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder fieldType(FieldType fieldType) {
            this.fieldType = fieldType;
            return this;
        }

        public Builder boundingBox(FieldInfo.BoundingBox boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        /**
         * Passing null replaces the empty default, and the built instance then returns null
         * attributes.
         */
        public Builder attributes(Map<String, String> attributes) {
            this.attributes = attributes;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several tags that share its
         * attributes map and bounding box.
         */
        public MetadataTagInfo build() {
            return new MetadataTagInfo(this);
        }
    }
}
