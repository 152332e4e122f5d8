/*
 * Sends one fit request to the Python bridge and returns nothing on success. The builder collects
 * optional path settings. initModelContext writes each non-null path under its snake_case key
 * after work_path and resources_path, then copies params over them. request turns an error reply
 * into an exception, which execute wraps as SdkException.
 */
package com.dorsadex.automl.ml.bridge.python.commands.pipeline;

import com.dorsadex.automl.ml.bridge.python.BaseConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.BasePythonCommand;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Sends a "fit" request, which trains the pipeline on the given data paths, and rejects an error reply.
 */
public class PythonPipelineFitCommand extends BasePythonCommand {
    /**
     * Keys of the JSON context sent with the request. Each one is paired with one path field in
     * initModelContext.
     */
    private static final String EVAL_METADATA_PATH_KEY = "eval_metadata_path";
    private static final String EVAL_RESULTS_PATH_KEY = "eval_results_path";
    /**
     * The dataPath field is sent under this key, deps_data_path.
     */
    private static final String DEPS_DATA_PATH_KEY = "deps_data_path";
    private static final String INPUT_PATH_KEY = "input_path";
    private static final String OUTPUT_PATH_KEY = "output_path";
    private static final String TRAINING_SET_PATH_KEY = "training_set_path";
    private static final String TEST_SET_PATH_KEY = "test_set_path";
    private static final String TRAINING_METADATA_PATH_KEY = "training_metadata_path";
    private static final String TEST_METADATA_PATH_KEY = "test_metadata_path";
    private static final String HEURISTICS_FEATURE_IMPORTANCE_DIR_KEY = "heuristics_feature_importance_dir";
    private static final String WEIGHTED_MODEL_FEATURE_IMPORTANCE_DIR_KEY = "weighted_model_feature_importance_dir";

    /**
     * Each path is optional: a null path is left out of the context instead of being sent as null.
     */
    private String evalMetadataPath;
    private String evalResultsPath;
    private String dataPath;
    private String inputPath;
    private String outputPath;
    private String trainingSetPath;
    private String testSetPath;
    private String trainingMetadataPath;
    private String testMetadataPath;
    private String heuristicsFeatureImportanceDir;
    private String weightedModelFeatureImportanceDir;
    /**
     * Extra context entries, copied after all paths, so an entry with the same key as a path
     * replaces it. The map must not be null.
     */
    private Map<String, Object> params;

    private PythonPipelineFitCommand(Builder builder) {
        super(builder);
        this.evalMetadataPath = builder.evalMetadataPath;
        this.evalResultsPath = builder.evalResultsPath;
        this.dataPath = builder.dataPath;
        this.inputPath = builder.inputPath;
        this.outputPath = builder.outputPath;
        this.trainingSetPath = builder.trainingSetPath;
        this.testSetPath = builder.testSetPath;
        this.trainingMetadataPath = builder.trainingMetadataPath;
        this.testMetadataPath = builder.testMetadataPath;
        this.heuristicsFeatureImportanceDir = builder.heuristicsFeatureImportanceDir;
        this.weightedModelFeatureImportanceDir = builder.weightedModelFeatureImportanceDir;
        this.params = builder.params;
    }

    @Override
    public <R> Optional<R> execute() {
        try {
            // Only the error check matters here; the reply of a successful fit is discarded.
            request("fit", "Pipeline fit error occurred");
            // Fit yields no value, so a call that does not throw always returns an empty Optional.
            return Optional.empty();
        } catch (Exception e) {
            // IO failures and the IllegalStateException for an error reply are wrapped alike.
            throw new SdkException(e);
        }
    }

    @Override
    protected void initModelContext(BaseConfiguration configuration) {
        // Entries follow model_name from the base class, then these paths in the order written
        // here, then params. For example, with modelName, workPath and outputPath set, the context
        // holds model_name, work_path and output_path in that order.
        configuration.setNotNullableValue("work_path", workPath);
        configuration.setNotNullableValue("resources_path", resourcesPath);
        configuration.setNotNullableValue(EVAL_METADATA_PATH_KEY, evalMetadataPath);
        configuration.setNotNullableValue(EVAL_RESULTS_PATH_KEY, evalResultsPath);
        configuration.setNotNullableValue(DEPS_DATA_PATH_KEY, dataPath);
        configuration.setNotNullableValue(INPUT_PATH_KEY, inputPath);
        configuration.setNotNullableValue(OUTPUT_PATH_KEY, outputPath);
        configuration.setNotNullableValue(TRAINING_SET_PATH_KEY, trainingSetPath);
        configuration.setNotNullableValue(TEST_SET_PATH_KEY, testSetPath);
        configuration.setNotNullableValue(TRAINING_METADATA_PATH_KEY, trainingMetadataPath);
        configuration.setNotNullableValue(TEST_METADATA_PATH_KEY, testMetadataPath);
        configuration.setNotNullableValue(HEURISTICS_FEATURE_IMPORTANCE_DIR_KEY, heuristicsFeatureImportanceDir);
        configuration.setNotNullableValue(WEIGHTED_MODEL_FEATURE_IMPORTANCE_DIR_KEY, weightedModelFeatureImportanceDir);
        // setValue, unlike the path calls, also stores null values coming from params.
        params.forEach(configuration::setValue);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unset paths stay null and are simply left out of the request.
     */
    public static class Builder extends BasePythonCommand.Builder<Builder, PythonPipelineFitCommand> {
        private String evalMetadataPath;
        private String evalResultsPath;
        private String dataPath;
        private String inputPath;
        private String outputPath;
        private String trainingSetPath;
        private String testSetPath;
        private String trainingMetadataPath;
        private String testMetadataPath;
        private String heuristicsFeatureImportanceDir;
        private String weightedModelFeatureImportanceDir;
        /**
         * Starts as an empty map, so a command built without params sends only its paths.
         */
        private Map<String, Object> params = new HashMap<>();

        public Builder evalMetadataPath(String evalMetadataPath) {
            this.evalMetadataPath = evalMetadataPath;
            return this;
        }

        public Builder evalResultsPath(String evalResultsPath) {
            this.evalResultsPath = evalResultsPath;
            return this;
        }

        /**
         * This value ends up under deps_data_path in the context.
         */
        public Builder dataPath(String dataPath) {
            this.dataPath = dataPath;
            return this;
        }

        public Builder inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder trainingSetPath(String trainingSetPath) {
            this.trainingSetPath = trainingSetPath;
            return this;
        }

        public Builder testSetPath(String testSetPath) {
            this.testSetPath = testSetPath;
            return this;
        }

        public Builder trainingMetadataPath(String trainingMetadataPath) {
            this.trainingMetadataPath = trainingMetadataPath;
            return this;
        }

        public Builder testMetadataPath(String testMetadataPath) {
            this.testMetadataPath = testMetadataPath;
            return this;
        }

        public Builder heuristicsFeatureImportanceDir(String heuristicsFeatureImportanceDir) {
            this.heuristicsFeatureImportanceDir = heuristicsFeatureImportanceDir;
            return this;
        }

        public Builder weightedModelFeatureImportanceDir(String weightedModelFeatureImportanceDir) {
            this.weightedModelFeatureImportanceDir = weightedModelFeatureImportanceDir;
            return this;
        }

        /**
         * Replaces the map instead of adding to it. The map is kept without a copy, so later
         * changes to it show in the request.
         */
        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        @Override
        public PythonPipelineFitCommand build() {
            // No field is checked here; a missing ipc only fails when execute sends the request.
            return new PythonPipelineFitCommand(this);
        }
    }
}
