/*
 * Holds one image document as read from JSON: the image value, its URL, the gold bounding boxes
 * and a map of free-form attributes, with setters that return the same instance so calls can be
 * chained.
 */
package com.dorsadex.automl.image.docparser.json;

import com.dorsadex.vds.nlp.component.BoundingBox;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ImageJsonDocument {
    private String image;
    private String url;
    private Collection<BoundingBox> golds;
    /**
     * Starts as an immutable empty map, so getAttributes is non-null until setAttributes replaces
     * it, and entries cannot be added to the default.
     */
    private Map<String, Object> attributes = Collections.emptyMap();

    public ImageJsonDocument() {
    }

    public ImageJsonDocument(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public ImageJsonDocument setImage(String image) {
        this.image = image;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ImageJsonDocument setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageJsonDocument setGolds(Collection<BoundingBox> golds) {
        this.golds = golds;
        return this;
    }

    public Collection<BoundingBox> getGolds() {
        return golds;
    }

    public ImageJsonDocument setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
        return this;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

}
