/*
 * Implements the builder's three steps for liblinear. Training reads the data file from the
 * training directory and saves the model beside it. Packaging uses the directory's manifest as the
 * jar header and adds encoders.ser and the model as entries. Loading reads the model and then the
 * two serialised encoders back from those entries. Training must run and the encoders file must be
 * written before packaging, since both files are copied from the directory.
 */
package com.dorsadex.mlbridge.ml.liblinear;

import com.dorsadex.mlbridge.ml.ClassifierBuilder;
import com.dorsadex.mlbridge.ml.codec.features.FeaturesEncoder;
import com.dorsadex.mlbridge.ml.codec.outcome.OutcomeEncoder;

import de.bwaldvogel.liblinear.InvalidInputDataException;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Trains an L2-regularised logistic regression with liblinear on the lines of
 * training-data.liblinear in the training directory, and keeps the model in model.liblinear.
 */
public class LiblinearClassifierBuilder implements ClassifierBuilder<LiblinearClassifier, de.bwaldvogel.liblinear.Feature[], String> {

    public static final String TRAINING_DATA_FILE_NAME = "training-data.liblinear";
    public static final String MODEL_FILE_NAME = "model.liblinear";

    @Override
    public void trainClassifier(File trainingDirectory) throws IOException {
        try {
            // Turns off liblinear's training progress output.
            Linear.disableDebugOutput();
            // A bias of -1 adds no bias feature; the solver runs with cost C of 1.0 and stopping
            // tolerance 0.01.
            Model model = Linear.train(Problem.readFromFile(new File(trainingDirectory, TRAINING_DATA_FILE_NAME), -1),
                    new Parameter(SolverType.L2R_LR, 1.0, 0.01));
            Linear.saveModel(new File(trainingDirectory, MODEL_FILE_NAME), model);
        } catch (InvalidInputDataException e) {
            // Malformed training data surfaces as IOException, the only checked exception the
            // interface method declares.
            throw new IOException("Invalid training data in " + trainingDirectory, e);
        }
    }

    @Override
    public void packageClassifier(File trainingDirectory, File classifierJar) throws IOException {
        Manifest manifest;
        // The manifest, which names the builder class for JarClassifierFactory, must exist in the
        // training directory, or opening it throws FileNotFoundException.
        try (InputStream in = new FileInputStream(new File(trainingDirectory, MANIFEST_FILE_NAME))) {
            manifest = new Manifest(in);
        }
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(classifierJar), manifest)) {
            // Both files must already be in the training directory: encoders.ser from
            // EncodersWriter and model.liblinear from trainClassifier.
            for (String name : new String[]{ENCODERS_FILE_NAME, MODEL_FILE_NAME}) {
                jar.putNextEntry(new JarEntry(name));
                // Files.copy streams the file into the open entry and leaves the jar stream open
                // for the next one.
                Files.copy(new File(trainingDirectory, name).toPath(), jar);
                jar.closeEntry();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public LiblinearClassifier loadClassifierFromJar(JarFile classifierJar) throws IOException {
        Model model;
        try (InputStreamReader reader = new InputStreamReader(
                classifierJar.getInputStream(classifierJar.getEntry(MODEL_FILE_NAME)), StandardCharsets.UTF_8)) {
            // Closing the reader closes only this entry's stream; the jar itself stays open for
            // the encoders below.
            model = Linear.loadModel(reader);
        }
        try (ObjectInputStream in = new ObjectInputStream(classifierJar.getInputStream(classifierJar.getEntry(ENCODERS_FILE_NAME)))) {
            // The read order mirrors EncodersWriter, outcome encoder first; both casts are
            // unchecked, so a type mismatch shows only when the encoders are used.
            OutcomeEncoder<String, Integer> outcomeEncoder = (OutcomeEncoder<String, Integer>) in.readObject();
            FeaturesEncoder<de.bwaldvogel.liblinear.Feature[]> featuresEncoder = (FeaturesEncoder<de.bwaldvogel.liblinear.Feature[]>) in.readObject();
            return new LiblinearClassifier(model, featuresEncoder, outcomeEncoder);
        } catch (ClassNotFoundException e) {
            // A serialised encoder whose class is not on the class path becomes an IOException.
            throw new IOException("Unknown encoder class in " + classifierJar.getName(), e);
        }
    }
}
