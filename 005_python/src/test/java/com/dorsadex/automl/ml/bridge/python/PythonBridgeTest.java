/*
 * Runs both Python bridges end to end against packaged Python resources. The first test builds an
 * entry-point pipeline over a two-row tab-separated training set, then predicts a label for two
 * documents, generates a labels file, and checks cleanup and a second init/close cycle. The second
 * test checks that the image bridge refuses work before init, writes a server config, returns the
 * Python result map, and turns bad input and a fit without a training set into SdkException.
 */
package com.dorsadex.automl.ml.bridge.python;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.automl.ml.bridge.python.image.GenericPythonImagePipelineBridge;
import com.dorsadex.automl.ml.bridge.python.pipeline.EntryPointPythonPipelineBridge;
import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PythonBridgeTest {

    @TempDir
    Path dir;

    /**
     * The text is passed for both text arguments of the document, with an empty list as the last
     * argument.
     */
    private static AutoMLDocument document(String id, String text) {
        return new AutoMLDocument(id, text, text, List.of());
    }

    @Test
    void entryPointPipelineFitsOnTwoRowsPredictsAndGenerates() throws Exception {
        Path trainingSet = Files.createDirectories(dir.resolve("train"));
        // Each row is a label, a tab, then words. The expected predictions below share words with
        // these rows: "amount due now" with the invoice row and "dear madam" with the letter row.
        Files.writeString(trainingSet.resolve("rows.tsv"), "invoice\ttotal amount due\nletter\tdear sir regards\n");
        Path output = Files.createDirectories(dir.resolve("out"));
        EntryPointPythonPipelineBridge bridge = EntryPointPythonPipelineBridge.builder()
                .entryPoint("demo_pipeline").pkgResources(List.of("/python/pkg.zip"))
                .rootWorkingDir(dir.resolve("work")).trainingSetDir(trainingSet.toString())
                .outputDir(output.toString()).workingDir(output.toString()).build();
        bridge.init();
        try {
            // Calling init again on a bridge that is already running must fail rather than start a
            // second process.
            assertThrows(IllegalStateException.class, bridge::init);
            bridge.fit();
            Map<String, Object> result = bridge.predict(document("d1", "amount due now")).get();
            assertEquals("invoice", result.get("label"));
            assertEquals("letter", bridge.predict(document("d2", "dear madam")).get().get("label"));
            bridge.generate();
            // generate is expected to write the labels in training-set order, one per line.
            assertEquals(List.of("invoice", "letter"), Files.readAllLines(output.resolve("labels.txt")));
        } finally {
            bridge.close();
        }
        // close must delete the unpacked python folder under the working root.
        assertTrue(Files.notExists(dir.resolve("work").resolve("python")));

        // A closed bridge can be initialized again and still predicts the same label.
        bridge.init();
        try {
            assertEquals("invoice", bridge.predict(document("d1", "amount due now")).get().get("label"));
        } finally {
            bridge.close();
        }
        // After the second close, the Python process must no longer be alive.
        assertFalse(bridge.ipc.isAlive());
    }

    @Test
    void imageBridgeProcessesDocumentsAndRejectsEmptyResults() throws Exception {
        GenericPythonImagePipelineBridge bridge = GenericPythonImagePipelineBridge.builder()
                .modelName("demo_model").pkgResources(List.of("/python/demo-model.zip")).build();
        // process before init must throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> bridge.process(document("d1", "abc")));
        bridge.init();
        try {
            Map<String, Object> config = new com.fasterxml.jackson.databind.ObjectMapper()
                    .readValue(bridge.pythonWorkingDir.resolve("server.json").toFile(), Map.class);
            assertEquals("image", config.get("server:type"));
            // The length 5 is the length of "hello", as computed on the Python side.
            assertEquals(Map.of("id", "d1", "length", 5), bridge.process(document("d1", "hello")).get());
            assertThrows(SdkException.class, () -> bridge.process(document("d2", "")));
            // a Python failure (no training set given) comes back as an SdkException
            assertThrows(SdkException.class, bridge::fit);
        } finally {
            bridge.close();
        }
        // close must also remove the whole root working folder.
        assertTrue(Files.notExists(bridge.rootWorkingDir));
    }
}
