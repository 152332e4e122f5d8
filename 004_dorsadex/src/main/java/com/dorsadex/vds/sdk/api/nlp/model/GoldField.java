/*
 * A factory returns a new mutable descriptor with a name and a value; its span comes from
 * inherited setters.
 */
package com.dorsadex.vds.sdk.api.nlp.model;

/**
 * A field truly found in a span of a document, with its value.
 */
public interface GoldField extends Element {

    /**
     * A new descriptor each call.
     */
    static Descriptor descriptor() {
        return new Descriptor();
    }

    /**
     * Name and value stay null until set; AutoMLElementHandler also chains setBegin and setEnd for
     * the tag's span.
     */
    class Descriptor extends ElementDescriptor<Descriptor> implements GoldField {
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
