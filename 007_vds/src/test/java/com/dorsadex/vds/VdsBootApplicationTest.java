/*
 * Boots the real service in-process once for the class and calls it over HTTP. start builds a
 * model directory from a freshly trained jar and a parameters.json, picks a free port, runs the
 * main method with command-line properties, and connects a client without credentials. stop closes
 * the context reached through SpringContext. Both tests share that one running service and its
 * output directory.
 */
package com.dorsadex.vds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorsadex.automl.fe.annotator.ExecutionClassificationCsvBasedProcessor;
import com.dorsadex.automl.fe.annotator.ExecutionClassificationCsvBasedProcessorTest;
import com.dorsadex.spa.automl.AutoMlApiClient;
import com.dorsadex.spa.automl.AutoMlApiClientFactory;
import com.dorsadex.spa.automl.dto.ExecutionRequest;
import com.dorsadex.vds.util.spring.SpringContext;
import feign.FeignException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the service as its main method does, with a model trained as in 004, and calls it through the 006 client.
 */
class VdsBootApplicationTest {

    @TempDir
    static Path dir;

    private static AutoMlApiClient client;

    @BeforeAll
    static void start() throws Exception {
        Path model = Files.createDirectories(dir.resolve("model"));
        Files.move(ExecutionClassificationCsvBasedProcessorTest.trainModelJar(Files.createDirectories(dir.resolve("train"))),
                model.resolve("model.jar"));
        // countFeaturesColumn 2 matches the two comma-separated values in each test document.
        Files.writeString(model.resolve("parameters.json"), "{\"hyperModelClass\":\""
                + ExecutionClassificationCsvBasedProcessor.class.getName() + "\",\"countFeaturesColumn\":2}");
        int port;
        // The socket only reserves a number; it is closed before the service starts so the service
        // can bind the port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // These arguments override the service's properties: its port, where it reads model.jar
        // and parameters.json, and the base directory for outputs.
        VdsBootApplication.main(new String[]{"--server.port=" + port, "--vds.model-dir=" + model,
                "--vds.output-dir=" + dir.resolve("output")});
        client = AutoMlApiClientFactory.create("http://127.0.0.1:" + port);
    }

    @AfterAll
    static void stop() {
        ((ConfigurableApplicationContext) SpringContext.getApplicationContext()).close();
    }

    @Test
    void executesTheModelOnTwoDocuments() throws Exception {
        ExecutionRequest request = new ExecutionRequest();
        Map<String, String> documents = new LinkedHashMap<>();
        documents.put("a.csv", "0.9,0.2");
        documents.put("b.csv", "0.1,0.8");
        request.setDocuments(documents);
        String result = client.executeModel("m1", request, UUID.randomUUID()).getResult();
        // The keys follow the order the documents were put into the LinkedHashMap.
        assertEquals("{\"a.csv\":\"invoice\",\"b.csv\":\"letter\"}", result);
        // The output path is the base directory plus the model id, here output/m1/result.json.
        assertEquals(result, Files.readString(dir.resolve("output/m1/result.json")));
    }

    @Test
    void rejectsAModelIdOutsideThePattern() {
        // Validation rejects this model id before anything runs; the exception handler answers
        // 400, which Feign raises as BadRequest.
        assertThrows(FeignException.BadRequest.class,
                () -> client.executeModel("Model_1", new ExecutionRequest(), UUID.randomUUID()));
    }
}
