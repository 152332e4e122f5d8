/*
 * Opens one writer on featureFileName inside outputFolder when built, compressed if asked, writes
 * each instance as one JSON line through the underscore naming Gson, and closes the writer in
 * finish. The order is construct, write any number of times, then finish.
 */
package com.dorsadex.nlp.uima.api.writer;

import com.dorsadex.mlbridge.instance.Instance;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes instances into one feature file, one unified instance in JSON per line.
 */
public class UnifiedEncodedDataWriter {

    private final Writer writer;

    public UnifiedEncodedDataWriter(File outputFolder, String featureFileName, boolean compressFeatures) throws IOException {
        writer = FeatureFileUtils.createWriter(outputFolder.toPath().resolve(featureFileName), compressFeatures);
    }

    public void write(List<Instance<String>> instances) {
        instances.forEach(this::write);
    }

    public void write(Instance<String> instance) {
        UnifiedInstance<Object> unifiedInstance = new UnifiedInstance<>(instance.getOutcome(), new ArrayList<>(instance.getFeatures()));
        // Only text-carrying instances fill the extra fields; for others Gson leaves the null text
        // and data value out and writes begin and end as 0.
        if (instance instanceof InstanceWithText) {
            InstanceWithText<String> withText = (InstanceWithText<String>) instance;
            unifiedInstance.text = withText.getText();
            unifiedInstance.begin = withText.getBegin();
            unifiedInstance.end = withText.getEnd();
            unifiedInstance.dataValue = withText.getDataValue();
        }
        try {
            writer.write(UnifiedFeatureGsonFieldNamePolicy.GSON.toJson(unifiedInstance));
            writer.write(System.lineSeparator());
        } catch (IOException e) {
            // Wrapped as unchecked so it can pass through forEach; lines written before the
            // failure stay in the file.
            throw new SdkException("Can not write instance", e);
        }
    }

    public void finish() throws IOException {
        writer.close();
    }
}
