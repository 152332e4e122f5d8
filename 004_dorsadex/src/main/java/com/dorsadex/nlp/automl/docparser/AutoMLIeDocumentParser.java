/*
 * Parses an extraction document by taking the definition's raw content as the text, starting with
 * no attribute descriptors of its own, and building an AutoMLDocument from the id, the text, the
 * same raw content and the descriptors that pass the gold filter. The Builder gathers the XML
 * filters, post-create processors and an optional element descriptor processor and hands them to
 * the base constructor. The createGolds flag is the one setting this class reads itself.
 */
package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.nlp.processor.AutoMLProcessor;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;
import com.dorsadex.vds.sdk.api.nlp.model.GoldField;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.xerces.xni.parser.XMLDocumentFilter;

/**
 * Parses an extraction document: its content is tagged text, whose gold extraction tags become
 * gold fields. Without createGolds the gold fields are left out.
 */
public class AutoMLIeDocumentParser extends AutoMLBaseDocumentParser {

    /**
     * False unless Builder.createGolds() was called; when false, buildDocument drops every
     * GoldField descriptor.
     */
    private final boolean createGolds;

    protected AutoMLIeDocumentParser(final Builder builder) {
        super(builder.filters, builder.postCreateProcessors, builder.elementDescriptorProcessor);
        this.createGolds = builder.createGolds;
    }

    @Override
    protected String readDocumentText(final DocumentDefinition documentDefinition) {
        // The content is returned unchanged, so the text and the stored content of the built
        // document are the same string.
        return documentDefinition.getDocumentContent();
    }

    @Override
    protected List<Element.ElementDescriptor> readDocumentAttributeDescriptors(final DocumentDefinition documentDefinition) {
        // A new empty list each time, so the ensemble subclass can start from it and add its own
        // attributes.
        return new ArrayList<>();
    }

    @Override
    protected Document buildDocument(final DocumentDefinition documentDefinition,
                                     final DocumentParserConfigurationData configurationData,
                                     final String text,
                                     final List<Element.ElementDescriptor> attributeDescriptors) {
        // With createGolds true every descriptor passes; otherwise only GoldField ones are
        // removed, so a list holding one GoldField and one DocumentAttribute keeps just the
        // attribute.
        final List<Element.ElementDescriptor> descriptors = attributeDescriptors.stream()
                .filter(descriptor -> createGolds || !(descriptor instanceof GoldField))
                .collect(Collectors.toList());
        return new AutoMLDocument(documentDefinition.getDocumentId(), text, documentDefinition.getDocumentContent(), descriptors);
    }

    public static class Builder {
        /**
         * Empty by default; filters(...) stores the caller's list itself, not a copy.
         */
        private List<Class<? extends XMLDocumentFilter>> filters = new ArrayList<>();
        private final List<AutoMLProcessor> postCreateProcessors = new ArrayList<>();
        /**
         * Stays null unless elementDescriptorProcessor(...) is called.
         */
        private ElementDescriptorProcessor elementDescriptorProcessor;
        private boolean createGolds;

        public Builder filters(final List<Class<? extends XMLDocumentFilter>> filters) {
            this.filters = filters;
            return this;
        }

        public Builder elementDescriptorProcessor(final ElementDescriptorProcessor elementDescriptorProcessor) {
            this.elementDescriptorProcessor = elementDescriptorProcessor;
            return this;
        }

        /**
         * Takes no argument and cannot be undone on the same builder.
         */
        public Builder createGolds() {
            this.createGolds = true;
            return this;
        }

        /**
         * Each call makes a new parser from the builder's current settings.
         */
        public AutoMLDocumentParser build() {
            return new AutoMLIeDocumentParser(this);
        }
    }
}
