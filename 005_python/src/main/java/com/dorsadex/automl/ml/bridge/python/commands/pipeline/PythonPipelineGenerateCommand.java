/*
 * Builds a pipeline "generate" command from four paths and optional extra parameters and runs it
 * through the base command's request. The builder collects the values, and build copies them into
 * the command. initModelContext then writes them into a configuration under fixed keys. execute
 * sends a request named "generate" and ignores the reply, so callers always get an empty Optional,
 * and any exception is rethrown wrapped in an SdkException.
 */
package com.dorsadex.automl.ml.bridge.python.commands.pipeline;

import com.dorsadex.automl.ml.bridge.python.BaseConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.BasePythonCommand;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Sends a "generate" request for the given data paths and rejects an error reply.
 */
public class PythonPipelineGenerateCommand extends BasePythonCommand {
    /**
     * The configuration keys for the four paths. The builder's dataPath goes out under
     * "deps_data_path", not under a name that matches the field.
     */
    private static final String DEPS_DATA_PATH_KEY = "deps_data_path";
    private static final String INPUT_PATH_KEY = "input_path";
    private static final String OUTPUT_PATH_KEY = "output_path";
    private static final String TRAINING_SET_PATH_KEY = "training_set_path";

    private String dataPath;
    private String inputPath;
    private String outputPath;
    private String trainingSetPath;
    /**
     * Extra values set after the fixed keys. It holds whatever map the builder was given, and
     * starts as an empty map when params() is never called.
     */
    private Map<String, Object> params;

    private PythonPipelineGenerateCommand(Builder builder) {
        super(builder);
        this.dataPath = builder.dataPath;
        this.inputPath = builder.inputPath;
        this.outputPath = builder.outputPath;
        this.trainingSetPath = builder.trainingSetPath;
        this.params = builder.params;
    }

    @Override
    public <R> Optional<R> execute() {
        try {
            // The reply returned by request is dropped, because generate produces no result for
            // the caller.
            request("generate", "Pipeline generate error occurred");
            return Optional.empty();
        } catch (Exception e) {
            throw new SdkException(e);
        }
    }

    @Override
    protected void initModelContext(BaseConfiguration configuration) {
        // workPath and resourcesPath come from the base builder, and they go through
        // setNotNullableValue like the four paths.
        configuration.setNotNullableValue("work_path", workPath);
        configuration.setNotNullableValue("resources_path", resourcesPath);
        configuration.setNotNullableValue(DEPS_DATA_PATH_KEY, dataPath);
        configuration.setNotNullableValue(INPUT_PATH_KEY, inputPath);
        configuration.setNotNullableValue(OUTPUT_PATH_KEY, outputPath);
        configuration.setNotNullableValue(TRAINING_SET_PATH_KEY, trainingSetPath);
        // Each entry is written with setValue, after all fixed keys have been set.
        params.forEach(configuration::setValue);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasePythonCommand.Builder<Builder, PythonPipelineGenerateCommand> {
        private String dataPath;
        private String inputPath;
        private String outputPath;
        private String trainingSetPath;
        /**
         * The default empty map lets initModelContext run its forEach without any parameters
         * given.
         */
        private Map<String, Object> params = new HashMap<>();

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

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        @Override
        public PythonPipelineGenerateCommand build() {
            return new PythonPipelineGenerateCommand(this);
        }
    }
}
