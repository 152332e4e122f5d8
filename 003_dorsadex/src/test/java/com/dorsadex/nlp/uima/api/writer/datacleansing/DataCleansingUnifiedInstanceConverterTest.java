/*
 * Writes an InstanceWithText through the per-document writer and reads the first line of its
 * feature file back through DataCleansingUnifiedInstanceConverter. The test checks that the text,
 * data value, offsets and the given document id survive the round trip, that equality depends on
 * the document id, and that an empty line converts to nothing.
 */
package com.dorsadex.nlp.uima.api.writer.datacleansing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.nlp.uima.api.writer.AutoMLUnifiedPerDocumentDataWriter;
import com.dorsadex.nlp.uima.api.writer.FeatureFileUtils;
import com.dorsadex.nlp.uima.api.writer.InstanceWithText;
import com.dorsadex.nlp.uima.api.writer.UnifiedFeature;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataCleansingUnifiedInstanceConverterTest {

    @TempDir
    Path dir;

    @Test
    void givesWrittenInstancesBackWithTheirTextAndDocument() throws IOException {
        // "120" sits at offsets 7 to 10 of "Total: 120", end exclusive, matching the begin and end
        // passed here.
        InstanceWithText<String> total = new InstanceWithText<>("total", List.of(new UnifiedFeature("digits", 3.0)),
                "Total: 120", "120", 7, 10);
        // No finish call is made; the plain .fe file is read right after endDocument.
        AutoMLUnifiedPerDocumentDataWriter writer = new AutoMLUnifiedPerDocumentDataWriter(dir.toFile());
        writer.startDocument(() -> "doc1.html");
        writer.write(total);
        writer.endDocument(() -> "doc1.html");

        String line;
        try (BufferedReader reader = FeatureFileUtils.createReader(dir.resolve("doc1.html.fe"))) {
            line = reader.readLine();
        }
        // The document id is given to convert, and the equality checks below show it is kept on
        // the result.
        DataCleansingInstanceWithText cleansing = new DataCleansingUnifiedInstanceConverter().convert(line, "doc1.html").get();
        assertEquals("Total: 120", cleansing.getText());
        assertEquals("120", cleansing.getDataValue());
        assertEquals(7, cleansing.getBegin());
        assertEquals(10, cleansing.getEnd());
        assertEquals(new DataCleansingInstanceWithText(total).setDocumentId("doc1.html"), cleansing);
        // The same instance under another document id is not equal, so the document id takes part
        // in equality.
        assertNotEquals(new DataCleansingInstanceWithText(total).setDocumentId("doc2.html"), cleansing);
        assertTrue(new DataCleansingUnifiedInstanceConverter().convert("", "doc1.html").isEmpty());
    }
}
