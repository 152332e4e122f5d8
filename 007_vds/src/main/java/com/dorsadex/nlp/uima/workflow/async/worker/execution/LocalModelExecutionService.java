/*
 * executePipeline does all the work in one call and keeps nothing between requests. It builds a
 * new processor for each request, initializes it before parsing and destroys it in a finally
 * block. Each document goes through a classification parser whose post-processor is that
 * processor, and the labels it attaches are reduced to the single highest-scoring name. The
 * settings come in two layers: the description is re-read from the parameters file on every call,
 * and the request's map wins on any key both contain.
 */
package com.dorsadex.nlp.uima.workflow.async.worker.execution;

import com.dorsadex.automl.fe.annotator.ExecutionClassificationCsvBasedProcessor;
import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.nlp.automl.docparser.AutoMLDocumentParser;
import com.dorsadex.nlp.automl.docparser.AutoMLDocumentParsers;
import com.dorsadex.nlp.automl.docparser.DocumentParserConfigurationData;
import com.dorsadex.nlp.uima.pipeline.constants.ConfigurationConstants;
import com.dorsadex.spa.automl.dto.ExecutionRequest;
import com.dorsadex.vds.local.service.service.ModelDescriptionService;
import com.dorsadex.vds.nlp.component.DocumentDefinitionGenerator;
import com.dorsadex.vds.nlp.uima.resource.ModelDirPathResolver;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Label;
import com.dorsadex.vds.util.RestExecutionLocalProfile;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Runs the local model on the documents of a request. The model's description gives the settings,
 * overridden by the request's parameters; the hyperModelClass parameter names the processor that
 * runs the model. The result, each document's best label by document name, is written as
 * result.json into the output directory and returned as JSON text.
 */
@RestExecutionLocalProfile
@Service
public class LocalModelExecutionService {

    public static final String CLASSIFIER_JAR_FILE = "/model.jar";
    /**
     * This value must be a JSON number in the merged parameters; it feeds both the processor and
     * the parser.
     */
    public static final String COUNT_FEATURES_COLUMN = "countFeaturesColumn";
    public static final String RESULT_FILE_NAME = "result.json";

    @Autowired
    private ModelDescriptionService modelDescriptionService;

    public String executePipeline(ExecutionRequest executionRequest, String outputDir) {
        // The description is copied into a new HashMap so putAll does not change the map that was
        // read. Request keys override it: a description countFeaturesColumn of 2 with a request
        // value of 3 gives 3.
        Map<String, Object> parameters = new HashMap<>(modelDescriptionService.getDescription());
        parameters.putAll(executionRequest.getParameters());

        Object modelClass = parameters.get(ModelDescriptionService.HYPER_MODEL_CLASS);
        // The class name is on the left of equals, so a missing hyperModelClass (null) reaches the
        // SdkException rather than a NullPointerException.
        if (!ExecutionClassificationCsvBasedProcessor.class.getName().equals(modelClass)) {
            throw new SdkException("Unsupported model class: " + modelClass);
        }
        // A missing key fails with a NullPointerException and a non-number with a
        // ClassCastException. Both Integer and Double are accepted, and intValue truncates, so 2.7
        // becomes 2.
        int countFeaturesColumn = ((Number) parameters.get(COUNT_FEATURES_COLUMN)).intValue();
        ExecutionClassificationCsvBasedProcessor processor = new ExecutionClassificationCsvBasedProcessor.Builder()
                .classifierJarPath(ModelDirPathResolver.from(CLASSIFIER_JAR_FILE).resolve().toString())
                .countFeaturesColumn(countFeaturesColumn)
                .needToNormalizeScore(Boolean.TRUE.equals(parameters.get(ConfigurationConstants.PARAM_NORMALIZE_SCORE)))
                .build();
        // initialize is called before the try, so destroy runs only once initialize has succeeded.
        processor.initialize();
        try {
            AutoMLDocumentParser parser = AutoMLDocumentParsers.getClassificationParser(new int[]{0}, countFeaturesColumn);
            DocumentParserConfigurationData configuration = new DocumentParserConfigurationData().setPostProcessors(List.of(processor));
            // Insertion order keeps the JSON output in the order the request's map iterates its
            // documents.
            Map<String, String> labels = new LinkedHashMap<>();
            executionRequest.getDocuments().forEach((name, content) -> {
                AutoMLDocument document = (AutoMLDocument) parser.process(
                        new DocumentDefinitionGenerator().prepareDocumentDefinition(content, name), configuration);
                // The name of the label with the highest score is kept; a document with no labels
                // maps to null and is written as JSON null.
                labels.put(name, document.findAll(Label.class).stream().map(Label.Descriptor.class::cast)
                        .max(Comparator.comparingDouble(Label.Descriptor::getScore)).map(Label.Descriptor::getName).orElse(null));
            });
            // The text is serialized once, and the same string is both written and returned, so
            // the file and the response match exactly.
            String result = new ObjectMapper().writeValueAsString(labels);
            // createDirectories makes any missing parents and does not fail if the directory
            // already exists.
            Path output = Files.createDirectories(Paths.get(outputDir));
            Files.writeString(output.resolve(RESULT_FILE_NAME), result);
            return result;
        } catch (IOException e) {
            // This catches both serialization and file write failures, since Jackson's processing
            // exception is an IOException.
            throw new SdkException(e);
        } finally {
            processor.destroy();
        }
    }
}
