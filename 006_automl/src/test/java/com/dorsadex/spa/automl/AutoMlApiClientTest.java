/*
 * Runs the AutoML client end to end against a Python HTTP server shared by the whole class.
 * startServer launches it once with a temporary data directory and basic-auth credentials, and
 * learns the port from the first line the server prints; stopServer ends the process after the
 * last test. Each test builds a fresh client through the factory and passes a random UUID with
 * every call. Tests that need stored results write JSON files straight into the data directory, at
 * the paths the server reads from. The tests use distinct ids (t1, r1, m1, x1), so they do not
 * depend on each other's state or order.
 */
package com.dorsadex.spa.automl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorsadex.spa.automl.model.request.StartRetrainingRequest;
import com.dorsadex.spa.automl.model.request.TrainingRequest;
import com.dorsadex.spa.automl.model.response.ClassificationDocumentStatisticsDto;
import com.dorsadex.spa.automl.model.response.DocumentStatisticsDto;
import com.dorsadex.spa.automl.model.response.IeDocumentStatisticsDto;
import com.dorsadex.spa.automl.model.response.Page;
import com.dorsadex.spa.automl.model.response.StartTestingRequest;
import com.dorsadex.spa.automl.model.response.TestingDto;
import com.dorsadex.spa.automl.model.response.TrainingDetails;
import com.dorsadex.vds.sdk.nlp.component.statistics.model.ResultType;
import feign.FeignException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the client against the platform stand-in (stubs/automl_platform_server.py), started on a free port of this machine.
 */
class AutoMlApiClientTest {

    /**
     * JUnit creates this one directory for the class and deletes it afterwards; the field is
     * static because the static startServer needs it before any test runs.
     */
    @TempDir
    static Path data;

    private static Process server;
    private static String url;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port. Stderr goes to the test output, and
        // stdout stays piped because the port is read from it. The relative script path needs the
        // module directory as the working directory, and python must be on the PATH.
        server = new ProcessBuilder("python", "../stubs/automl_platform_server.py", "--port", "0",
                "--data", data.toString(), "--auth", "user:secret").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // readLine blocks until the server prints its first line; if the process exits first, it
        // returns null and the split fails, so setup fails for the whole class.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        url = "http://127.0.0.1:" + line.split(" ")[1];
    }

    @AfterAll
    static void stopServer() {
        // destroy asks the process to stop and does not wait for it to exit.
        server.destroy();
    }

    private static AutoMlApiClient client() {
        // These credentials must match the --auth value passed at start; the error test uses a
        // wrong password to get 401.
        return AutoMlApiClientFactory.createWithBasicAuth(url, "user", "secret");
    }

    @Test
    void trainsThenReadsTheTrainingAndTheModel() {
        TrainingRequest request = new TrainingRequest().setId("t1").setArtifactId("invoices").setTrainSetId("s1")
                .setParameters(Map.of("epochs", 3));
        // The training id returned is the id set on the request.
        assertEquals("t1", client().startTraining(request, UUID.randomUUID()).getTrainingId());
        TrainingDetails details = client().getTrainingStatus("t1", UUID.randomUUID());
        // The status is read right after the start, with no polling, so the training must already
        // be reported as COMPLETED.
        assertEquals("COMPLETED", details.getStatus());
        assertEquals(Map.of("epochs", 3), details.getParameters());
        assertEquals("invoices", client().getModelById("t1", UUID.randomUUID()).getArtifactId());
    }

    @Test
    void retrainsAModelIntoANewOne() {
        client().startTraining(new TrainingRequest().setId("r1").setArtifactId("letters"), UUID.randomUUID());
        String retrainingId = client().startRetraining(UUID.randomUUID(),
                StartRetrainingRequest.builder().oldModelId("r1").newModelId("r2").build()).getRetrainingId();
        // The retraining status names the new model, and the new model keeps the old model's
        // artifact ("letters").
        assertEquals("r2", client().getRetrainingStatus(UUID.randomUUID(), retrainingId).getNewModelId());
        assertEquals("letters", client().getModelById("r2", UUID.randomUUID()).getArtifactId());
    }

    @Test
    void testsAModelAndReadsItsStatistics() throws Exception {
        client().startTraining(new TrainingRequest().setId("m1"), UUID.randomUUID());
        StartTestingRequest request = new StartTestingRequest();
        request.setModelId("m1");
        request.setTestSetId("ts1");
        TestingDto testing = client().getTest(client().startTest(request, UUID.randomUUID()).getTestingId(), UUID.randomUUID());
        assertEquals("ts1", testing.getTestSetId());
        // Test statistics are not produced by running the test; the file is written under
        // models/<modelId>/statistics/tests/<testSetId>.json for getTestStatistics to read.
        Files.createDirectories(data.resolve("models/m1/statistics/tests"));
        Files.writeString(data.resolve("models/m1/statistics/tests/ts1.json"),
                "{\"modelId\":\"m1\",\"testSetId\":\"ts1\",\"statistics\":{\"accuracy\":0.75}}");
        assertEquals(Map.of("accuracy", 0.75),
                client().getTestStatistics(UUID.randomUUID(), "m1", "ts1").getStatistics());
        Files.writeString(data.resolve("models/m1/statistics/automation.json"),
                "{\"optimalPoints\":{\"best\":{\"threshold\":0.5,\"automationRate\":0.8,\"accuracy\":0.9}},"
                        + "\"automationChart\":[{\"threshold\":0.5,\"automationRate\":0.8,\"accuracy\":0.9}]}");
        var statistic = client().getStatistics("m1", "automation", UUID.randomUUID());
        // The chart entry and the best point are read as separate objects with equal fields, so
        // this assertion passes only if their type compares by value.
        assertEquals(statistic.getAutomationChart().get(0), statistic.getOptimalPoints().get("best"));
    }

    @Test
    void documentStatisticsAreReadAsTheirSubtype() throws Exception {
        Files.createDirectories(data.resolve("testings/x1"));
        // d1 has labelResults, d2 has fieldResults, and d3 has neither, so each should come back
        // as a different type.
        Files.writeString(data.resolve("testings/x1/document-statistics.json"), "["
                + "{\"documentId\":\"d1\",\"labelResults\":[{\"label\":\"invoice\",\"result\":[\"TRUE_POSITIVE\"]}]},"
                + "{\"documentId\":\"d2\",\"fieldResults\":[{\"fieldName\":\"total\",\"type\":\"EXACT\"}]},"
                + "{\"documentId\":\"d3\"}]");
        Page<DocumentStatisticsDto> page = client().getTestDocumentStatistics("x1", UUID.randomUUID());
        List<DocumentStatisticsDto> content = page.getContent();
        assertEquals(3, page.getTotalElements());
        assertEquals(List.of(ResultType.TRUE_POSITIVE),
                ((ClassificationDocumentStatisticsDto) content.get(0)).getLabelResults().get(0).getResult());
        assertEquals("total", ((IeDocumentStatisticsDto) content.get(1)).getFieldResults().get(0).getFieldName());
        // A document with neither result list stays the base DocumentStatisticsDto rather than
        // either subtype.
        assertEquals(DocumentStatisticsDto.class, content.get(2).getClass());
        assertEquals("d3", content.get(2).getDocumentId());
    }

    @Test
    void errorAnswersRaiseFeignExceptions() {
        // Feign turns 404 into NotFound and 401 into Unauthorized; the wrong password fails even
        // though t1 may exist.
        assertThrows(FeignException.NotFound.class, () -> client().getModelById("missing", UUID.randomUUID()));
        assertThrows(FeignException.Unauthorized.class, () -> AutoMlApiClientFactory
                .createWithBasicAuth(url, "user", "wrong").getModelById("t1", UUID.randomUUID()));
    }
}
