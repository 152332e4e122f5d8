/*
 * Writes the outcome encoder and then the features encoder into one file with Java serialisation.
 * A reader must read them back in that order, as LiblinearClassifierBuilder does. I/O failures
 * become an unchecked SdkException.
 */
package com.dorsadex.mlbridge.ml.codec.writer;

import com.dorsadex.mlbridge.ml.codec.features.FeaturesEncoder;
import com.dorsadex.mlbridge.ml.codec.outcome.OutcomeEncoder;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Serialises the outcome encoder and then the features encoder into one file.
 */
public class EncodersWriter {

    private final OutcomeEncoder<?, ?> outcomeEncoder;
    private final FeaturesEncoder<?> featuresEncoder;
    private final File encodersFile;

    public EncodersWriter(OutcomeEncoder<?, ?> outcomeEncoder, FeaturesEncoder<?> featuresEncoder, File encodersFile) {
        this.outcomeEncoder = outcomeEncoder;
        this.featuresEncoder = featuresEncoder;
        this.encodersFile = encodersFile;
    }

    public void write() {
        // An existing file is overwritten, and try-with-resources closes the stream even when a
        // write fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(encodersFile))) {
            out.writeObject(outcomeEncoder);
            out.writeObject(featuresEncoder);
        } catch (IOException e) {
            throw new SdkException("Cannot write encoders to " + encodersFile, e);
        }
    }
}
