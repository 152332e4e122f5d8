package com.dorsadex.vds.nlp.component;

import com.dorsadex.vds.sdk.api.nlp.model.Element;

/**
 * A labelled rectangle on an image, in pixels from the top left corner.
 */
public class BoundingBox extends Element.ElementDescriptor<BoundingBox> {
    private String label;
    private int x;
    private int y;
    private int width;
    private int height;

    public String getLabel() {
        return label;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
