/*
 * Set the jar path, then call createClassifier. It opens the jar, reads the builder class name
 * from the manifest's main attributes, and creates that builder through its no-argument
 * constructor. The builder then loads the classifier from the still-open jar. A missing manifest,
 * a missing attribute and reflection failures are all reported as IOException.
 */
package com.dorsadex.mlbridge.ml.classifier.factory;

import com.dorsadex.mlbridge.ml.Classifier;
import com.dorsadex.mlbridge.ml.ClassifierBuilder;

import java.io.IOException;
import java.util.jar.JarFile;

/**
 * Loads a classifier from a model jar through the builder class its manifest names in the
 * classifierBuilderClass attribute.
 */
public class JarClassifierFactory {

    private static final String CLASSIFIER_BUILDER_ATTRIBUTE = "classifierBuilderClass";

    private String classifierJarPath;

    public void setClassifierJarPath(String classifierJarPath) {
        this.classifierJarPath = classifierJarPath;
    }

    @SuppressWarnings("unchecked")
    public <OUTCOME_TYPE> Classifier<OUTCOME_TYPE> createClassifier() throws IOException {
        try (JarFile jar = new JarFile(classifierJarPath)) {
            if (jar.getManifest() == null) {
                throw new IOException("No manifest in classifier jar " + classifierJarPath);
            }
            String builderClass = jar.getManifest().getMainAttributes().getValue(CLASSIFIER_BUILDER_ATTRIBUTE);
            if (builderClass == null) {
                throw new IOException("No " + CLASSIFIER_BUILDER_ATTRIBUTE + " in the manifest of " + classifierJarPath);
            }
            ClassifierBuilder<?, ?, ?> builder;
            try {
                // The named class must be on the class path and have an accessible no-argument
                // constructor; otherwise the reflective exception is wrapped below.
                builder = (ClassifierBuilder<?, ?, ?>) Class.forName(builderClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IOException("Cannot create classifier builder " + builderClass, e);
            }
            // The jar closes when this method returns, so the builder must read all it needs
            // during this call; the cast to the outcome type is unchecked.
            return (Classifier<OUTCOME_TYPE>) builder.loadClassifierFromJar(jar);
        }
    }
}
