/*
 * Checks the parsers built by AutoMLDocumentParsers on classification CSV and JSON input,
 * information-extraction HTML, per-document metadata files and image JSON. Each test builds a
 * DocumentDefinition from raw content and a document id, and runs a parser with a
 * DocumentParserConfigurationData. It then reads gold labels, gold fields, bounding boxes and
 * attributes back from the resulting AutoMLDocument. Ensemble parsers get a map of sub-model
 * results as the definition's third argument and are expected to expose it as attributes.
 */
package com.dorsadex.nlp.automl.docparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.document.AutoMLClassificationDocument;
import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.nlp.uima.exception.DocumentParseException;
import com.dorsadex.vds.nlp.component.BoundingBox;
import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.nlp.component.DocumentDefinitionGenerator;
import com.dorsadex.vds.nlp.document.attribute.DocumentAttribute;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.GoldField;
import com.dorsadex.vds.sdk.api.nlp.model.GoldLabel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoMLDocumentParsersTest {

    @TempDir
    Path dir;

    /**
     * Shared by all tests. It turns raw content plus an id, and optionally sub-model results, into
     * a DocumentDefinition.
     */
    private final DocumentDefinitionGenerator definitions = new DocumentDefinitionGenerator();

    private static List<String> goldLabels(Document document) {
        return ((AutoMLDocument) document).findAll(GoldLabel.class).stream()
                .map(GoldLabel.Descriptor.class::cast).map(GoldLabel.Descriptor::getName).collect(Collectors.toList());
    }

    /**
     * Collectors.toMap throws IllegalStateException on two attributes with the same name, so each
     * test document must carry distinct attribute names.
     */
    private static Map<String, String> attributes(Document document) {
        return ((AutoMLDocument) document).findAll(DocumentAttribute.class).stream()
                .map(DocumentAttribute.Descriptor.class::cast)
                .collect(Collectors.toMap(DocumentAttribute.Descriptor::getName, DocumentAttribute.Descriptor::getValue));
    }

    @Test
    void iteratorParsesEachCsvDocumentOfAFolder() throws Exception {
        // The quoted first cell keeps its inner comma, so the row still splits into just text and
        // label.
        Files.writeString(dir.resolve("a.csv"), "\"Great phone, works\",positive\n");
        Files.writeString(dir.resolve("b.csv"), "Broken screen,negative\n");
        // Column 0 is the text and column 1 the gold label. The iterator parses every file of the
        // folder with this one parser.
        AutoMLDocumentParserIterator documents = new AutoMLDocumentParserIterator(
                AutoMLDocumentParsers.getClassificationParser(new int[]{0}, 1), dir.toString(), new DocumentParserConfigurationData());
        Map<String, AutoMLDocument> parsed = new HashMap<>();
        documents.forEachRemaining(document -> parsed.put(document.getId(), (AutoMLDocument) document));

        // Document ids are the file names, which is how the two results are told apart.
        assertEquals(Set.of("a.csv", "b.csv"), parsed.keySet());
        assertTrue(parsed.get("a.csv") instanceof AutoMLClassificationDocument);
        assertEquals("Great phone, works", parsed.get("a.csv").getText());
        assertEquals(List.of("positive"), goldLabels(parsed.get("a.csv")));
        assertEquals(List.of("negative"), goldLabels(parsed.get("b.csv")));
        // A missing folder is reported when the iterator is constructed, before any document is
        // read.
        assertThrows(SdkException.class, () -> new AutoMLDocumentParserIterator(
                AutoMLDocumentParsers.getClassificationParser(new int[]{0}, 1), dir.resolve("missing").toString(), new DocumentParserConfigurationData()));
    }

    @Test
    void classificationParsersReadJsonDocumentsWithGoldsAndSubModelResults() {
        String json = "{\"textParts\":[\"Invoice\",\"Total 12\"],\"attributes\":{\"lang\":\"en\"},\"labels\":[\"invoice\"]}";
        AutoMLDocument single = (AutoMLDocument) AutoMLDocumentParsers.getClassificationParser(new int[]{0}, 1)
                .process(definitions.prepareDocumentDefinition(json, "d1"), new DocumentParserConfigurationData());
        // The two text parts are joined with " . " between them.
        assertEquals("Invoice . Total 12", single.getText());
        assertEquals(List.of("invoice"), goldLabels(single));
        assertEquals(Map.of("lang", "en"), attributes(single));

        // The map entry m1 holds one sub-model result as a JSON string.
        DocumentDefinition withResults = definitions.prepareDocumentDefinition(json, "d1", Map.of("m1", "{\"label\":\"invoice\"}"));
        Document ensemble = AutoMLDocumentParsers.getClassificationEnsembleDocumentParser(new int[]{0}, 1)
                .process(withResults, new DocumentParserConfigurationData());
        // The ensemble parser adds each sub-model result as an attribute named after its model,
        // next to the document's own attributes.
        assertEquals(Map.of("lang", "en", "m1", "{\"label\":\"invoice\"}"), attributes(ensemble));

        // This url points to a file that does not exist, so fetching the content must fail with
        // SdkException.
        String unreachable = "{\"url\":\"" + dir.resolve("missing.txt").toUri() + "\",\"labels\":[\"invoice\"]}";
        assertThrows(SdkException.class, () -> AutoMLDocumentParsers.getClassificationParser(new int[]{0}, 1)
                .process(definitions.prepareDocumentDefinition(unreachable, "d2"), new DocumentParserConfigurationData()));
    }

    @Test
    void ieParsersTurnGoldTagsIntoFieldsAndDropPunctuationOnlyOnes() {
        // The content has a non-breaking space after the colon, and a date tag whose text is only
        // a dot between spaces.
        String html = "<p>Total:\u00a0<total class=\"extraction-tag\">120</total> <date class=\"extraction-tag\"> . </date></p>";
        DocumentParserConfigurationData config = new DocumentParserConfigurationData().setGoldFields(Set.of("total", "date"));
        AutoMLDocument document = (AutoMLDocument) AutoMLDocumentParsers.getIeDocumentParser()
                .process(definitions.prepareDocumentDefinition(html, "d1.html"), config);

        List<GoldField> fields = document.findAll(GoldField.class);
        // Only total remains, because the date tag holds punctuation only and is dropped.
        assertEquals(1, fields.size());
        GoldField.Descriptor total = (GoldField.Descriptor) fields.get(0);
        assertEquals("120", total.getValue());
        // The non-breaking space reads as an ordinary space in the document text. "Total: " is
        // therefore 7 characters, and the field starts at 7.
        assertEquals("Total: 120", document.getText().substring(0, total.getEnd()));
        assertEquals(7, total.getBegin());

        Document ensemble = AutoMLDocumentParsers.getIeEnsembleDocumentParser()
                .process(definitions.prepareDocumentDefinition(html, "d1.html", Map.of("m1", "[]")), config);
        assertEquals(Map.of("m1", "[]"), attributes(ensemble));
        // Unlike the plain IE parser, the ensemble parser also keeps the punctuation-only date
        // field, which gives 2.
        assertEquals(2, ((AutoMLDocument) ensemble).findAll(GoldField.class).size());
    }

    @Test
    void goldsComeFromTheMetadataFileWhenAFolderIsSet() throws Exception {
        // Metadata for document d1.fe. Its entries give each gold's value, offsets and attributes.
        Files.writeString(dir.resolve("d1.json"),
                "[{\"name\":\"total\",\"dataValue\":\"120\",\"resultBegin\":7,\"resultEnd\":10,\"attributes\":{\"page\":\"1\"}},"
                        + "{\"name\":\"other\",\"dataValue\":\"x\",\"attributes\":{}}]");
        // With a metadata folder set, golds come from that folder. Only names in the gold field
        // set are kept, so "other" is dropped.
        DocumentParserConfigurationData config = new DocumentParserConfigurationData()
                .setGoldFields(Set.of("total")).setMetadataDir(dir.toString());
        AutoMLDocument document = (AutoMLDocument) AutoMLDocumentParsers.getIeDocumentParser()
                .process(definitions.prepareDocumentDefinition("<p>Total: 120</p>", "d1.fe"), config);
        GoldField.Descriptor total = (GoldField.Descriptor) document.findAll(GoldField.class).get(0);
        // Offsets 7 to 10, taken from the metadata, cut "120" out of "Total: 120".
        assertEquals("120", document.getText().substring(total.getBegin(), total.getEnd()));
        assertEquals(Map.of("page", "1"), total.getAttributes());
        assertEquals(1, document.findAll(GoldField.class).size());
    }

    @Test
    void imageParserReadsImageAttributesAndGoldBoxes() {
        String json = "{\"url\":\"http://localhost/img/1.png\",\"attributes\":{\"dpi\":300},"
                + "\"golds\":[{\"label\":\"logo\",\"x\":10,\"y\":20,\"width\":30,\"height\":40}]}";
        AutoMLDocument document = (AutoMLDocument) AutoMLDocumentParsers.getImageDocumentParser()
                .process(definitions.prepareDocumentDefinition(json, "1.json"), new DocumentParserConfigurationData());
        assertEquals("http://localhost/img/1.png", document.getContent());
        assertEquals("logo", document.findAll(BoundingBox.class).get(0).getLabel());
        // The JSON number 300 comes back as the string "300.0", since Gson reads untyped numbers
        // as double.
        assertEquals(Map.of("dpi", "300.0"), attributes(document));
        // Content that is not JSON fails with DocumentParseException rather than SdkException.
        assertThrows(DocumentParseException.class, () -> AutoMLDocumentParsers.getImageDocumentParser()
                .process(definitions.prepareDocumentDefinition("not json", "2.json"), new DocumentParserConfigurationData()));
    }
}
