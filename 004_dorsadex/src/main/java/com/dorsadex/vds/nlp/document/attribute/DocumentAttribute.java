/*
 * A factory returns a new mutable descriptor whose setters return it, so name and value chain in
 * one expression.
 */
package com.dorsadex.vds.nlp.document.attribute;

import com.dorsadex.vds.sdk.api.nlp.model.Element;

/**
 * A named value that belongs to a whole document.
 */
public interface DocumentAttribute extends Element {

    /**
     * A new descriptor on every call, never shared.
     */
    static Descriptor descriptor() {
        return new Descriptor();
    }

    /**
     * Name and value stay null until set; the ensemble parsers fill them from sub-model ids and
     * results.
     */
    class Descriptor extends ElementDescriptor<Descriptor> implements DocumentAttribute {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public Descriptor setName(String name) {
            this.name = name;
            return this;
        }

        public String getValue() {
            return value;
        }

        public Descriptor setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
