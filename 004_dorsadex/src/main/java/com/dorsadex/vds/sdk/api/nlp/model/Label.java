package com.dorsadex.vds.sdk.api.nlp.model;

/**
 * A class a model gave to a span of a document, with its score.
 */
public interface Label extends Element {

    static Descriptor descriptor() {
        return new Descriptor();
    }

    class Descriptor extends ElementDescriptor<Descriptor> implements Label {
        private String name;
        private double score;

        public String getName() {
            return name;
        }

        public Descriptor setName(String name) {
            this.name = name;
            return this;
        }

        public double getScore() {
            return score;
        }

        public Descriptor setScore(double score) {
            this.score = score;
            return this;
        }
    }
}
