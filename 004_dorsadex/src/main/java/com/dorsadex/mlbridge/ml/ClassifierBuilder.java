package com.dorsadex.mlbridge.ml;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

/**
 * Trains a classifier in a training directory, packages the directory into a model jar and loads
 * the classifier back from that jar. The directory holds the training data, the MANIFEST.MF naming
 * this builder class and the encoders.ser written by EncodersWriter.
 */
public interface ClassifierBuilder<CLASSIFIER_TYPE extends Classifier<OUTCOME_TYPE>, ENCODED_FEATURES_TYPE, OUTCOME_TYPE> {

    String MANIFEST_FILE_NAME = "MANIFEST.MF";
    String ENCODERS_FILE_NAME = "encoders.ser";

    void trainClassifier(File trainingDirectory) throws IOException;

    void packageClassifier(File trainingDirectory, File classifierJar) throws IOException;

    CLASSIFIER_TYPE loadClassifierFromJar(JarFile classifierJar) throws IOException;
}
