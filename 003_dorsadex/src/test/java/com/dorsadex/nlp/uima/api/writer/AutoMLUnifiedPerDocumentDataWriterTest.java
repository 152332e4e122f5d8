/*
 * Writes two instances for one document through AutoMLUnifiedPerDocumentDataWriter and reads the
 * feature file back, plain or gzip-compressed, through FeatureFileUtils. The tests check the file
 * name built from the document id and that UnifiedInstanceToInstanceConverter turns each line back
 * into an equal instance. They also check the converter's feature filter and skip rules, and that
 * number formatting ignores the default locale.
 */
package com.dorsadex.nlp.uima.api.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.mlbridge.instance.Instance;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoMLUnifiedPerDocumentDataWriterTest {

    @TempDir
    Path dir;

    private final Instance<String> invoice = new Instance<>("invoice",
            List.of(new UnifiedFeature("words", 12.0), new UnifiedFeature("title", "Invoice")));
    private final Instance<String> letter = new Instance<>("letter", List.of(new UnifiedFeature("words", 40.0)));

    /**
     * Runs the writer's full cycle, from setCompression through finish, then reopens the file
     * named after the document. The compressed case passes the same uncompressed name and relies
     * on createReader to find the .gz file.
     */
    private List<String> writeAndRead(boolean compress, String documentId) throws IOException {
        AutoMLUnifiedPerDocumentDataWriter writer = new AutoMLUnifiedPerDocumentDataWriter(dir.resolve("out").toFile());
        writer.setCompression(compress);
        writer.startDocument(() -> documentId);
        writer.write(invoice);
        // The single-instance call and the list overload give two lines, one per instance, in the
        // order they were written.
        writer.write(List.of(letter));
        writer.endDocument(() -> documentId);
        writer.finish();
        // getName drops the directory, so "batch/doc1.html" becomes "doc1.html" before the .fe
        // suffix is added, which is why the file lands directly under out.
        String featureFile = FeatureFileUtils.createFeatureFileName(new File(documentId).getName());
        try (BufferedReader reader = FeatureFileUtils.createReader(dir.resolve("out").resolve(featureFile))) {
            return reader.lines().collect(Collectors.toList());
        }
    }

    @Test
    void writesOneFeatureFilePerDocumentThatConvertsBackToInstances() throws IOException {
        List<String> lines = writeAndRead(false, "batch/doc1.html");
        assertTrue(Files.exists(dir.resolve("out/doc1.html.fe")));
        UnifiedInstanceToInstanceConverter converter = new UnifiedInstanceToInstanceConverter();
        // The document id argument is null here, and the conversion still yields the original
        // instances.
        assertEquals(Optional.of(invoice), converter.convert(lines.get(0), null));
        assertEquals(Optional.of(letter), converter.convert(lines.get(1), null));
    }

    @Test
    void compressedFileIsReadThroughItsGzipSibling() throws IOException {
        List<String> lines = writeAndRead(true, "doc2.html");
        assertTrue(Files.exists(dir.resolve("out/doc2.html.fe.gz")));
        // Compression replaces the plain file rather than writing one beside it.
        assertFalse(Files.exists(dir.resolve("out/doc2.html.fe")));
        assertEquals(2, lines.size());
        // restoreOriginalFileName strips the .fe suffix that createFeatureFileName adds.
        assertEquals("doc2.html", FeatureFileUtils.restoreOriginalFileName("doc2.html.fe"));
    }

    @Test
    void converterFiltersFeaturesAndSkipsBlankOrSkippedInstances() {
        UnifiedInstanceToInstanceConverter converter =
                new UnifiedInstanceToInstanceConverter(feature -> feature.getName().equals("words"));
        String json = "{\"outcome\":\"invoice\",\"features\":[{\"name\":\"words\",\"value\":12.0},{\"name\":\"title\",\"value\":\"x\"}]}";
        assertEquals(List.of(new UnifiedFeature("words", 12.0)), converter.convert(json, null).get().getFeatures());
        // skip_on_train set to true yields an empty result even though the outcome and features
        // are valid.
        assertEquals(Optional.empty(), converter.convert("{\"outcome\":\"a\",\"features\":[],\"skip_on_train\":true}", null));
        // A blank line yields an empty result rather than a parse error.
        assertEquals(Optional.empty(), converter.convert(" ", null));
    }

    @Test
    void longValuesAreRoundedWithADotWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as its decimal separator, so a dot in the result shows
        // formatValue ignores the default locale; 0.123456789 rounds to seven decimals, 0.1234568.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("0.1234568", FeatureFileUtils.formatValue(0.123456789));
        } finally {
            // Restoring the default in finally keeps the German locale from leaking into other
            // tests.
            Locale.setDefault(locale);
        }
    }
}
