/*
 * Trains a small liblinear classifier from six hand-written feature rows, loads it through
 * ExecutionClassificationCsvBasedProcessor, and checks the labels and scores that processor
 * attaches to parsed CSV documents. The first test runs train, build, initialize, classify and
 * destroy in that order. The processor must be initialized before classify hands it to the parser
 * as a post-processor. Two smaller tests cover ElementPropertyFE and the failure on a missing
 * model jar.
 */
package com.dorsadex.automl.fe.annotator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.automl.fe.util.CsvBasedFeaturesUtils;
import com.dorsadex.automl.fe.util.FeaturesCsvDetails;
import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.mlbridge.ml.codec.outcome.StringToIntegerOutcomeEncoder;
import com.dorsadex.mlbridge.ml.liblinear.LiblinearClassifierBuilder;
import com.dorsadex.mlbridge.ml.liblinear.LiblinearFeaturesEncoder;
import com.dorsadex.nlp.automl.docparser.AutoMLDocumentParsers;
import com.dorsadex.nlp.automl.docparser.DocumentParserConfigurationData;
import com.dorsadex.nlp.uima.fe.token.ElementPropertyFE;
import com.dorsadex.vds.nlp.component.DocumentDefinitionGenerator;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.model.GoldLabel;
import com.dorsadex.vds.sdk.api.nlp.model.Label;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ExecutionClassificationCsvBasedProcessorTest {

    /**
     * JUnit gives each test a fresh temporary folder, and training writes its data, manifest,
     * encoders and jar files into it.
     */
    @TempDir
    Path dir;

    /**
     * Trains a liblinear model jar on two feature columns (invoice: first high, letter: second high) in the folder.
     */
    public static Path trainModelJar(Path dir) throws Exception {
        // Each row holds two feature values and a label. The 2 passed to the reader is the same
        // count the processor later gets through countFeaturesColumn, and get() assumes every row
        // parses.
        List<FeaturesCsvDetails> rows = new ArrayList<>();
        for (String row : new String[]{"0.9,0.1,invoice", "0.8,0.2,invoice", "0.7,0.1,invoice",
                "0.1,0.9,letter", "0.2,0.8,letter", "0.1,0.7,letter"}) {
            rows.add(CsvBasedFeaturesUtils.readFeaturesDetailsCsvRecordFile(row, 2).get());
        }
        // One outcome encoder maps the label strings to integers while the training data is
        // written, and the same instance is then saved in the encoders file.
        StringToIntegerOutcomeEncoder outcomeEncoder = new StringToIntegerOutcomeEncoder();
        Files.write(dir.resolve(LiblinearClassifierBuilder.TRAINING_DATA_FILE_NAME),
                CsvBasedFeaturesUtils.createLiblinearFormatData(rows, outcomeEncoder));
        LiblinearClassifierBuilder builder = new LiblinearClassifierBuilder();
        CsvBasedFeaturesUtils.createManifestFile(dir, builder);
        CsvBasedFeaturesUtils.createEncodersFile(dir, new LiblinearFeaturesEncoder(), outcomeEncoder);
        // Training works on the folder, so the data, manifest and encoders files above must be
        // written before this call.
        builder.trainClassifier(dir.toFile());
        Path jar = dir.resolve("model.jar");
        builder.packageClassifier(dir.toFile(), jar.toFile());
        return jar;
    }

    private AutoMLDocument classify(ExecutionClassificationCsvBasedProcessor processor, String row) {
        DocumentParserConfigurationData config = new DocumentParserConfigurationData().setPostProcessors(List.of(processor));
        // Column 0 is the text column, and the 2 matches the position of the label cell in each
        // row.
        return (AutoMLDocument) AutoMLDocumentParsers.getClassificationParser(new int[]{0}, 2)
                .process(new DocumentDefinitionGenerator().prepareDocumentDefinition(row, "doc.csv"), config);
    }

    /**
     * Returns the name of the highest-scoring Label. get() throws if the document carries no Label
     * at all.
     */
    private static String best(AutoMLDocument document) {
        return document.findAll(Label.class).stream().map(Label.Descriptor.class::cast)
                .max(Comparator.comparingDouble(Label.Descriptor::getScore)).get().getName();
    }

    @Test
    void trainedModelJarPredictsTheLabelOfEachDocument() throws Exception {
        ExecutionClassificationCsvBasedProcessor processor = new ExecutionClassificationCsvBasedProcessor.Builder()
                .classifierJarPath(trainModelJar(dir).toString())
                .countFeaturesColumn(2)
                .needToNormalizeScore(true)
                .build();
        processor.initialize();

        AutoMLDocument invoice = classify(processor, "0.85,0.15,invoice");
        assertEquals("invoice", best(invoice));
        // One scored Label per trained class (invoice and letter), plus the one gold label read
        // from the row.
        assertEquals(2, invoice.findAll(Label.class).size());
        assertEquals(1, invoice.findAll(GoldLabel.class).size());
        Label.Descriptor score = (Label.Descriptor) invoice.findAll(Label.class).get(0);
        // With needToNormalizeScore set, the first score is expected to lie strictly between 0 and
        // 1.
        assertTrue(score.getScore() > 0 && score.getScore() < 1);
        // A row without a label cell is still classified, and 0.15,0.85 resembles the letter rows.
        assertEquals("letter", best(classify(processor, "0.15,0.85")));

        // The first feature cell is not numeric. The test expects no gold label, but still two
        // scored Labels.
        AutoMLDocument unreadable = classify(processor, "x,0.85,letter");
        assertTrue(unreadable.findAll(GoldLabel.class).isEmpty());
        assertEquals(2, unreadable.findAll(Label.class).size());
        processor.destroy();
    }

    @Test
    void elementPropertyBecomesAFeaturePerValue() {
        GoldLabel.Descriptor label = GoldLabel.descriptor().setName("invoice");
        // A present property becomes one feature named ElementProperty_<property>=<value> with
        // weight 1. A property the descriptor lacks yields no feature.
        assertEquals(List.of(new Feature("ElementProperty_name=invoice", 1d)),
                new ElementPropertyFE<GoldLabel>("name").extract(null, label));
        assertTrue(new ElementPropertyFE<GoldLabel>("missing").extract(null, label).isEmpty());
    }

    @Test
    void missingModelJarFailsInitialization() {
        // No file exists at none.jar. Building still succeeds, but initialize must throw
        // SdkException.
        ExecutionClassificationCsvBasedProcessor processor = new ExecutionClassificationCsvBasedProcessor.Builder()
                .classifierJarPath(dir.resolve("none.jar").toString())
                .build();
        assertThrows(SdkException.class, processor::initialize);
    }
}
