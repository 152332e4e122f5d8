/*
 * An AutoMLDocument that also implements ClassificationDocument and can be created only through
 * its nested Builder. The builder collects the id, text, content and descriptors through chained
 * setters, and build hands them to the AutoMLDocument constructor.
 */
package com.dorsadex.document;

import com.dorsadex.vds.sdk.api.nlp.model.ClassificationDocument;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.ArrayList;
import java.util.List;

public class AutoMLClassificationDocument extends AutoMLDocument implements ClassificationDocument {

    private AutoMLClassificationDocument(Builder builder) {
        super(builder.id, builder.text, builder.content, builder.descriptors);
    }

    public static class Builder {
        private String id;
        private String text;
        private String content;
        /**
         * Descriptors default to an empty list, so a build without them passes an empty list
         * rather than null; id, text and content stay null unless set.
         */
        private List<? extends Element> descriptors = new ArrayList<>();

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder descriptors(List<? extends Element> descriptors) {
            this.descriptors = descriptors;
            return this;
        }

        public AutoMLClassificationDocument build() {
            return new AutoMLClassificationDocument(this);
        }
    }
}
