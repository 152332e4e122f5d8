/*
 * Classifies one CSV-backed document at execution time. At init it loads a classifier from a jar.
 * For each document it drops existing gold labels and parses the content as one CSV record of
 * numeric features plus an optional trailing label. It then scores those features and adds one
 * whole-document label per class, plus a gold label from the parsed record. The Builder supplies
 * the jar path, the feature-column count that tells whether a label column exists, and whether raw
 * scores go through a sigmoid. initialize must run before process, because process uses the
 * classifier it sets.
 */
package com.dorsadex.automl.fe.annotator;

import com.dorsadex.automl.fe.util.CsvBasedFeaturesUtils;
import com.dorsadex.automl.fe.util.FeaturesCsvDetails;
import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.mlbridge.ml.Classifier;
import com.dorsadex.mlbridge.ml.classifier.factory.JarClassifierFactory;
import com.dorsadex.vds.nlp.processor.AutoMLProcessor;
import com.dorsadex.vds.nlp.uima.model.DocumentMode;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.annotation.OnDestroy;
import com.dorsadex.vds.sdk.api.nlp.annotation.OnInit;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.GoldLabel;
import com.dorsadex.vds.sdk.api.nlp.model.Label;

import java.io.Closeable;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecutionClassificationCsvBasedProcessor implements AutoMLProcessor {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final String classifierJarPath;
    /**
     * Number of feature columns in a record; a record with more values than this has its last
     * value read as the label. It is unboxed to int when passed to the CSV reader, so it has to be
     * set through the Builder before documents are processed.
     */
    private final Integer countFeaturesColumn;
    private final boolean needToNormalizeScore;

    /**
     * Set only by initialize through createClassifier and stays null until then.
     */
    private Classifier<String> classifier;

    public ExecutionClassificationCsvBasedProcessor(final Builder builder) {
        classifierJarPath = builder.classifierJarPath;
        needToNormalizeScore = builder.needToNormalizeScore;
        countFeaturesColumn = builder.countFeaturesColumn;
    }

    @OnInit
    public void initialize() {
        createClassifier();
    }

    @Override
    public void process(final Document document) {
        try {
            // A document that is not an AutoMLDocument fails this cast and surfaces as an
            // SdkException.
            documentProcessing((AutoMLDocument) document);
        } catch (final Exception e) {
            throw new SdkException(e);
        }
    }

    @OnDestroy
    public void destroy() {
        // Only classifiers that implement Closeable are closed; a close failure is logged and not
        // rethrown, so destroy never fails because of it.
        if (classifier instanceof Closeable) {
            try {
                ((Closeable) classifier).close();
            } catch (final IOException e) {
                logger.info(e.getMessage(), e);
            }
        }
    }

    protected void documentProcessing(final AutoMLDocument document) {
        try {
            // The document is made writable with gold elements shown before the gold labels are
            // looked up, removed and re-added below.
            document.setMode(new DocumentMode()
                    .readOnly(false)
                    .showGoldElements(true));

            // Cleaning up all Gold Labels from document.
            document.findAll(GoldLabel.class).forEach(document::remove);

            // Parse failures do not throw here: the reader logs them and returns an empty
            // Optional, so the classifier is still called with an empty feature list and no gold
            // label is added.
            final Optional<FeaturesCsvDetails> featuresDetails = CsvBasedFeaturesUtils
                    .readFeaturesDetailsCsvRecordFile(
                            document.getContent(),
                            countFeaturesColumn);

            final List<Feature> features = new ArrayList<>();
            // Feature names are the 1-based column index shifted by one past the bias slot, so the
            // first CSV column becomes feature "2", matching the liblinear training lines.
            featuresDetails.ifPresent(csv -> features.addAll(
                    CsvBasedFeaturesUtils.convertCsvFeaturesToMlSdkFeatures(Collections.singletonList(csv))));

            final Map<String, Double> scores = classifier.score(features);

            // Add scores to the document:
            addScores(document, scores);

            // Add Gold Label:
            featuresDetails.ifPresent(csv -> addGoldLabel(document, csv));
        } catch (final Exception e) {
            throw new SdkException(e);
        }
    }

    /**
     * An IOException while loading the jar is logged and rethrown as SdkException, so
     * initialization fails instead of leaving the classifier null.
     */
    private void createClassifier() {
        final JarClassifierFactory jarClassifierFactory = new JarClassifierFactory();
        jarClassifierFactory.setClassifierJarPath(classifierJarPath);
        try {
            classifier = jarClassifierFactory.createClassifier();
        } catch (final IOException e) {
            logger.warn("Classifier cannot be created");
            throw new SdkException(e);
        }
    }

    /**
     * One label per class name, each spanning the whole text from 0 to its length; entries are
     * sorted by class name so labels are added in the same order whatever the map's iteration
     * order.
     */
    private void addScores(final AutoMLDocument document,
                           final Map<String, Double> scores) {
        scores.entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey())
                .forEachOrdered(entry -> document.add(Label.descriptor()
                        .setBegin(0)
                        .setEnd(document.getText().length())
                        .setName(entry.getKey())
                        .setScore(normalizeScore(entry.getValue()))));
    }

    /**
     * Called whenever the record parsed, so the gold label's name is the trimmed last CSV value,
     * or null when the record had no label column; it spans the whole text.
     */
    private static void addGoldLabel(final AutoMLDocument document, final FeaturesCsvDetails feature) {
        document.add(GoldLabel.descriptor()
                .setBegin(0)
                .setEnd(document.getText().length())
                .setName(feature.getLabel()));
    }

    /**
     * With normalization on, the raw score goes through the logistic sigmoid 1/(1+e^-x), which
     * maps any real number into (0, 1): a raw 0 gives 0.5 and a raw 2 gives about 0.881. Otherwise
     * the raw score is kept.
     */
    private double normalizeScore(final double rawScore) {
        return needToNormalizeScore ? 1 / (1 + Math.exp(-rawScore)) : rawScore;
    }

    /**
     * Collects constructor settings; normalization defaults to off and the feature-column count to
     * null, which has to be replaced before documents are processed.
     */
    public static class Builder {

        private String classifierJarPath;
        private boolean needToNormalizeScore = false;
        private Integer countFeaturesColumn = null;

        public Builder classifierJarPath(final String jarPath) {
            classifierJarPath = jarPath;
            return this;
        }

        public Builder needToNormalizeScore(final boolean needToNormalizeScore) {
            this.needToNormalizeScore = needToNormalizeScore;
            return this;
        }

        public Builder countFeaturesColumn(final Integer countFeaturesColumn) {
            this.countFeaturesColumn = countFeaturesColumn;
            return this;
        }

        public ExecutionClassificationCsvBasedProcessor build() {
            return new ExecutionClassificationCsvBasedProcessor(this);
        }
    }
}
