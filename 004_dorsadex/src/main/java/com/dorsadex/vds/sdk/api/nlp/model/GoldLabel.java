/*
 * A factory returns a new mutable descriptor holding only a name.
 */
package com.dorsadex.vds.sdk.api.nlp.model;

/**
 * The class a span of a document truly has.
 */
public interface GoldLabel extends Element {

    static Descriptor descriptor() {
        return new Descriptor();
    }

    /**
     * The span comes from inherited setters; the gold processor sets it from 0 to the text length.
     */
    class Descriptor extends ElementDescriptor<Descriptor> implements GoldLabel {
        private String name;

        public String getName() {
            return name;
        }

        public Descriptor setName(String name) {
            this.name = name;
            return this;
        }
    }
}
