/*
 * Runs the shared parsing pipeline for classification and extraction documents: a subclass
 * supplies the raw text, the initial attribute descriptors and the final Document, while process
 * drives the steps between them. Text goes through the configured preprocessors, then through an
 * identity IeParser with freshly created XML filters and an element handler that rebuilds the text
 * and collects descriptors. Gold descriptors may instead come from a per-document metadata file or
 * from the definition's meta info, and are merged with the attribute descriptors before the
 * document is built. Built documents are then passed to the post-create processors and to the
 * configuration's post-processors, in that order.
 */
package com.dorsadex.nlp.automl.docparser;

import com.google.gson.reflect.TypeToken;
import com.dorsadex.UrlUtils;
import com.dorsadex.nlp.uima.annotator.ie.IeParser;
import com.dorsadex.nlp.uima.api.preprocessor.IPreprocessor;
import com.dorsadex.nlp.uima.exception.DocumentParseException;
import com.dorsadex.nlp.uima.util.GsonUtils;
import com.dorsadex.spa.automl.dto.MetaInfo;
import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.nlp.component.MetadataTagInfo;
import com.dorsadex.vds.nlp.processor.AutoMLProcessor;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;
import com.dorsadex.vds.sdk.api.nlp.model.GoldField;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.xerces.xni.parser.XMLDocumentFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base {@link AutoMLDocumentParser} for classification and extraction
 */
public abstract class AutoMLBaseDocumentParser implements AutoMLDocumentParser {
    /**
     * Holds filter classes rather than instances; process creates new instances from them for
     * every document.
     */
    protected List<Class<? extends XMLDocumentFilter>> filters;
    /**
     * These run on every built document before the configuration's own post-processors.
     */
    protected List<AutoMLProcessor> postCreateProcessors;
    /**
     * Optional; the two-argument constructors leave it null, and then descriptor preprocessing is
     * skipped.
     */
    protected ElementDescriptorProcessor elementDescriptorProcessor;

    protected AutoMLBaseDocumentParser() {
    }

    protected AutoMLBaseDocumentParser(List<Class<? extends XMLDocumentFilter>> filters, List<AutoMLProcessor> postCreateProcessors) {
        // Both lists are copied, so later changes to the caller's lists do not affect this parser.
        this.filters = new ArrayList<>(filters);
        this.postCreateProcessors = new ArrayList<>(postCreateProcessors);
    }

    protected AutoMLBaseDocumentParser(List<Class<? extends XMLDocumentFilter>> filters, List<AutoMLProcessor> postCreateProcessors, ElementDescriptorProcessor elementDescriptorProcessor) {
        this(filters, postCreateProcessors);
        this.elementDescriptorProcessor = elementDescriptorProcessor;
    }


    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    protected abstract String readDocumentText(DocumentDefinition documentDefinition);

    protected abstract List<Element.ElementDescriptor> readDocumentAttributeDescriptors(final DocumentDefinition documentDefinition);

    protected abstract Document buildDocument(final DocumentDefinition documentDefinition, final DocumentParserConfigurationData configurationData, final String text,
                                              final List<Element.ElementDescriptor> attributeDescriptors);

    /**
     * Order matters: gold descriptors from metadata are added before parsing and handler
     * descriptors after it, so the element descriptor processor sees the complete list together
     * with the parsed text.
     */
    @Override
    public Document process(DocumentDefinition documentDefinition, final DocumentParserConfigurationData configurationData) {
        // Read text
        final String text = readDocumentText(documentDefinition);

        // Preprocess document text
        final String processedText = applyPreProcessors(text, configurationData);

        try {
            final List<XMLDocumentFilter> filters = instantiateFilters(this.filters);
            // The default handler receives the configured gold field names; it is replaced below
            // when golds come from a metadata directory.
            BaseAutoMLElementHandler gfElementHandler = new AutoMLElementHandler(configurationData.getGoldFields());

            // Read text attributes
            final List<Element.ElementDescriptor> attributeDescriptors = new ArrayList<>(readDocumentAttributeDescriptors(documentDefinition));

            // Read golds
            if (Objects.nonNull(configurationData.getMetadataDir())) {
                // Golds come from the metadata file, so the text is parsed without gold fields
                gfElementHandler = new AutoMLElementHandler();
                // The metadata file is looked up by the definition's metadata file name inside the
                // configured directory.
                final Path goldPath = Paths.get(configurationData.getMetadataDir()).resolve(documentDefinition.getMetadataFileName());
                if (goldPath.toFile().exists()) {
                    final List<GoldField.Descriptor> goldFieldDescriptors = fileDescriptors(goldPath, configurationData.getGoldFields());
                    attributeDescriptors.addAll(goldFieldDescriptors);
                } else {
                    // A missing file is not an error; the document is simply built without file
                    // golds.
                    logger.debug("No gold data for document {}", documentDefinition.getDocumentId());
                }
            } else if (Objects.nonNull(documentDefinition.getMetaInfo())) {
                // Meta info is consulted only when no metadata directory is configured, and in
                // this branch the handler keeps its gold field names.
                final List<GoldField.Descriptor> goldFieldDescriptors = metaInfoDescriptors(documentDefinition.getMetaInfo(), configurationData.getGoldFields());
                attributeDescriptors.addAll(goldFieldDescriptors);
            }

            // Parse document text
            final String parsedText = parseDocumentText(processedText, filters, gfElementHandler);
            // Descriptors collected by the handler during parsing are appended after the gold
            // descriptors read above.
            attributeDescriptors.addAll(gfElementHandler.getDescriptors());

            // Preprocess element descriptors
            if (elementDescriptorProcessor != null) {
                elementDescriptorProcessor.process(attributeDescriptors, parsedText);
            }

            // Build document
            final Document document = buildDocument(documentDefinition, configurationData, parsedText, attributeDescriptors);

            // Run post create element processors, then extra element processors
            runProcessors(document, configurationData);
            return document;
        } catch (final Exception e) {
            // Any failure inside this block, including one thrown by subclass hooks or processors,
            // is wrapped with the document id; exceptions from readDocumentText and the
            // preprocessors happen before the try and propagate as thrown.
            throw new SdkException(String.format("Cannot process file %s", documentDefinition.getDocumentId()), e);
        }
    }

    /**
     * Reads gold descriptors from the tags meta info, downloading it first when it is a URL
     */
    private List<GoldField.Descriptor> metaInfoDescriptors(final MetaInfo metaInfo, final Set<String> goldFields) {
        // No tags meta info yields an empty, mutable list rather than an error.
        if (Objects.isNull(metaInfo.getTagsMetaInfo())) {
            return new ArrayList<>();
        }
        String metaData;
        try {
            // Constructing a URL only tests the value: a string with a known protocol is
            // downloaded, while anything else, for example a JSON array starting with a bracket,
            // raises MalformedURLException and is parsed directly as JSON.
            new URL(metaInfo.getTagsMetaInfo());
            metaData = new UrlUtils().downloadContentFromUrl(metaInfo.getTagsMetaInfo());
        } catch (final MalformedURLException e) {
            metaData = metaInfo.getTagsMetaInfo();
        } catch (final IOException e) {
            throw new SdkException("Metadata cannot be downloaded from url " + metaInfo.getTagsMetaInfo());
        }
        final Type type = new TypeToken<ArrayList<MetadataTagInfo>>() {
        }.getType();
        final List<MetadataTagInfo> metadata = GsonUtils.GSON.fromJson(metaData, type);
        return tagDescriptors(metadata, goldFields);
    }

    /**
     * Reads the whole gold file as UTF-8 and parses it as a JSON array of tag infos; a read error
     * becomes an SdkException naming the path.
     */
    private List<GoldField.Descriptor> fileDescriptors(final Path goldPath, final Set<String> goldFields) {
        final List<MetadataTagInfo> goldData;
        try {
            final String text = FileUtils.readFileToString(goldPath.toFile(), StandardCharsets.UTF_8);
            final Type type = new TypeToken<ArrayList<MetadataTagInfo>>() {
            }.getType();
            goldData = GsonUtils.GSON.fromJson(text, type);
        } catch (final IOException e) {
            throw new SdkException("Metadata cannot be read from file " + goldPath);
        }
        return tagDescriptors(goldData, goldFields);
    }

    /**
     * Keeps only tags whose name exactly equals one of the gold field names, in the order they
     * appear; for example, with gold fields {total} and tags named total and date, one descriptor
     * results. Begin and end are set only when present, and every tag attribute is copied onto the
     * descriptor.
     */
    private static List<GoldField.Descriptor> tagDescriptors(final List<MetadataTagInfo> goldData, final Set<String> goldFields) {
        final List<GoldField.Descriptor> goldFieldDescriptors = new ArrayList<>();
        goldData.stream()
                .filter(i -> goldFields.stream().anyMatch(gf -> gf.equals(i.getName())))
                .forEach(g -> {
                    final GoldField.Descriptor descriptor = GoldField.descriptor().setName(g.getName()).setValue(String.valueOf(g.getDataValue()));
                    if (g.getResultBegin() != null) {
                        descriptor.setBegin(g.getResultBegin());
                    }
                    if (g.getResultEnd() != null) {
                        descriptor.setEnd(g.getResultEnd());
                    }
                    g.getAttributes().forEach(descriptor::setAttribute);
                    goldFieldDescriptors.add(descriptor);
                });
        return goldFieldDescriptors;
    }

    /**
     * Runs an identity IeParser with the given filters, feeding parse events to the handler, and
     * returns the text the handler rebuilt; subclasses may override the fallback rules.
     */
    protected String parseDocumentText(final String processedText, final List<XMLDocumentFilter> filters, final BaseAutoMLElementHandler gfElementHandler) {
        final IeParser parser = IeParser.newIdentityInstance();
        try {
            parser.addFilters(filters).parse(processedText, gfElementHandler);
        } catch (final DocumentParseException e) {
            logger.warn(e.getMessage(), e);
            // On a parse error the preprocessed text is returned unchanged, and process still
            // appends whatever descriptors the handler holds.
            return processedText;
        }
        return gfElementHandler.getText();
    }

    /**
     * Each class is loaded again by name and created through its no-argument constructor, so every
     * call yields new filter instances, and a class without an accessible no-argument constructor
     * fails the whole document.
     */
    private static List<XMLDocumentFilter> instantiateFilters(final List<Class<? extends XMLDocumentFilter>> filters)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException,
                   InvocationTargetException {
        final List<XMLDocumentFilter> instances = new ArrayList<>();
        for (final Class<? extends XMLDocumentFilter> filter : filters) {
            instances.add(Class.forName(filter.getName()).asSubclass(XMLDocumentFilter.class).getDeclaredConstructor().newInstance());
        }
        return instances;
    }

    /**
     * Preprocessors run in configuration order, each receiving the previous one's output; an empty
     * list returns the text unchanged.
     */
    private static String applyPreProcessors(String text, final DocumentParserConfigurationData configurationData) {
        for (final IPreprocessor preProcessor : configurationData.getPreProcessors()) {
            text = preProcessor.process(text);
        }
        return text;
    }

    private void runProcessors(final Document document, final DocumentParserConfigurationData configurationData) {
        postCreateProcessors.forEach(processor -> processor.process(document));
        configurationData.getPostProcessors().forEach(processor -> processor.process(document));
    }
}
