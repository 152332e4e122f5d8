/*
 * Mutable holder whose setters each return this, so settings chain, as in new
 * DocumentParserConfigurationData().setGoldFields(fields).setMetadataDir(dir). No setter validates
 * or copies its argument.
 */
package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.nlp.uima.api.preprocessor.IPreprocessor;
import com.dorsadex.vds.nlp.processor.AutoMLProcessor;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * What a parser is told per run: the gold field names, the folder of per-document gold metadata
 * files, the text preprocessors and the processors run on each built document.
 */
public class DocumentParserConfigurationData {
    /**
     * The collections start empty, so a reader can iterate them without a null check; metadataDir
     * alone starts as null.
     */
    private Set<String> goldFields = Collections.emptySet();
    private String metadataDir;
    private List<IPreprocessor> preProcessors = Collections.emptyList();
    private List<AutoMLProcessor> postProcessors = Collections.emptyList();

    public Set<String> getGoldFields() {
        return goldFields;
    }

    public DocumentParserConfigurationData setGoldFields(Set<String> goldFields) {
        // Stores the given set itself; passing null replaces the empty default with null.
        this.goldFields = goldFields;
        return this;
    }

    public String getMetadataDir() {
        return metadataDir;
    }

    public DocumentParserConfigurationData setMetadataDir(String metadataDir) {
        this.metadataDir = metadataDir;
        return this;
    }

    public List<IPreprocessor> getPreProcessors() {
        return preProcessors;
    }

    public DocumentParserConfigurationData setPreProcessors(List<IPreprocessor> preProcessors) {
        // The list is stored as given, so its order is whatever order the caller built it in.
        this.preProcessors = preProcessors;
        return this;
    }

    public List<AutoMLProcessor> getPostProcessors() {
        return postProcessors;
    }

    public DocumentParserConfigurationData setPostProcessors(List<AutoMLProcessor> postProcessors) {
        this.postProcessors = postProcessors;
        return this;
    }
}
