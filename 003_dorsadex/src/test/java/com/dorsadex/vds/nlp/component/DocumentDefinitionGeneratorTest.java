/*
 * Exercises DocumentDefinitionGenerator from two sources. From a file in an input directory, it
 * gathers the results that ensemble sub-models left in subdirectories named by their ids. From a
 * MetaInfo, it loads the OCR XML its URL points to. Both paths throw SdkException when their input
 * is missing.
 */
package com.dorsadex.vds.nlp.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorsadex.spa.automl.dto.MetaInfo;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentDefinitionGeneratorTest {

    @TempDir
    Path dir;

    @Test
    void buildsDefinitionWithTheSubModelResultsFound() throws Exception {
        Files.createDirectories(dir.resolve("m1"));
        // Only sub-model m1 gets a result file, named after the document with .json in place of
        // .fe; m2 has none and is left out of the results rather than causing a failure.
        Files.writeString(dir.resolve("m1/doc1.fe.json"), "{\"label\":\"a\"}");
        Path document = Files.writeString(dir.resolve("doc1.fe"), "Invoice 42");
        DocumentDefinitionGenerator generator = new DocumentDefinitionGenerator()
                .inputDir(dir.toString())
                .ensembleSubModelsIds(List.of("m1", "m2"));
        // initialize is called once the input directory and sub-model ids are set, before any
        // definition is prepared.
        generator.initialize();

        DocumentDefinition definition = generator.prepareDocumentDefinition(document);
        assertEquals("Invoice 42", definition.getDocumentContent());
        assertEquals("doc1.fe", definition.getDocumentId());
        // The metadata file name replaces the .fe suffix of doc1.fe with .json.
        assertEquals("doc1.json", definition.getMetadataFileName());
        assertEquals(Map.of("m1", "{\"label\":\"a\"}"), definition.getSubModelResults());

        // No file under the input directory belongs to doc9, and the call throws SdkException.
        assertThrows(SdkException.class, () -> generator.prepareDocumentDefinition("x", "doc9", "doc9"));
    }

    @Test
    void downloadsOcrXmlNamedByMetaInfo() throws Exception {
        Path xml = Files.writeString(dir.resolve("doc7.xml"), "<page>42</page>");
        MetaInfo metaInfo = new MetaInfo();
        // The URL is a file URI, so the content is read from a local file; the document id is the
        // last segment of that URL.
        metaInfo.setOcrXmlUrl(xml.toUri().toString());

        DocumentDefinition definition = new DocumentDefinitionGenerator().prepareDocumentDefinition(metaInfo);
        assertEquals("<page>42</page>", definition.getDocumentContent());
        assertEquals("doc7.xml", definition.getDocumentId());
        assertEquals(metaInfo, definition.getMetaInfo());
        // A MetaInfo with no OCR XML URL throws SdkException.
        assertThrows(SdkException.class, () -> new DocumentDefinitionGenerator().prepareDocumentDefinition(new MetaInfo()));
    }
}
