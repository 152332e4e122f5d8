/*
 * Sends a single "init_predict" request to the Python side so that a pipeline is ready to predict,
 * and rejects an error reply. Builder setters gather the model path, the dependency-data path and
 * free-form params, which the private constructor copies over. initModelContext adds them, with
 * the inherited work and resources paths, to the BaseConfiguration hook. execute sends
 * getConfiguration() JSON-encoded over ipc. Every exception on that path is rethrown as
 * SdkException.
 */
package com.dorsadex.automl.ml.bridge.python.commands.pipeline;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.BaseConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.BasePythonCommand;
import com.dorsadex.automl.ml.bridge.python.ipc.Message;
import com.dorsadex.automl.ml.bridge.python.ipc.codec.CodecType;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class PythonPipelineInitPredictCommand extends BasePythonCommand {
    /**
     * Configuration keys for the two paths; the work and resources keys appear as literals in
     * initModelContext instead.
     */
    private static final String MODEL_CONTEXT_MODEL_PATH_KEY                = "model_path";
    private static final String MODEL_CONTEXT_DATA_PATH_KEY                = "deps_data_path";

    private String                              modelPath;
    private String                              dataPath;
    private Map<String, Object>                 params;

    /**
     * Reachable only through Builder.build(); the params field shares the builder's map instead of
     * copying it.
     */
    private PythonPipelineInitPredictCommand(Builder builder) {
        super(builder);

        this.modelPath = builder.modelPath;
        this.dataPath = builder.dataPath;
        this.params = builder.params;
    }

    @Override
    public <R> Optional<R> execute() {
        try {
            Message message = ipc.request(new Message(uid, "init_predict", CodecType.JSON, jsonCodec.encode(getConfiguration())));
            // This IllegalStateException is caught by the surrounding catch and rethrown as
            // SdkException, with the Python error data kept in the message.
            Preconditions.checkState(!message.getMessageType().equals("error"), "Pipeline init predict error occurred: %s", message.getData());
            // The init step has nothing to return, so success is always Optional.empty().
            return Optional.empty();
        } catch (Exception e) {
            throw new SdkException(e);
        }
    }

    @Override
    protected void initModelContext(BaseConfiguration configuration) {
        configuration.setNotNullableValue("work_path", workPath);
        configuration.setNotNullableValue("resources_path", resourcesPath);
        configuration.setNotNullableValue(MODEL_CONTEXT_MODEL_PATH_KEY, modelPath);
        configuration.setNotNullableValue(MODEL_CONTEXT_DATA_PATH_KEY, dataPath);
        // Params are applied last, after the four fixed keys; an unset builder map is empty, so
        // nothing is added.
        params.forEach(configuration::setValue);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasePythonCommand.Builder<Builder, PythonPipelineInitPredictCommand> {
        private String                modelPath;
        private String                dataPath;
        /**
         * Defaults to empty, so building without params() leaves a non-null map for
         * initModelContext to walk.
         */
        private Map<String, Object>   params = new HashMap<>();

        public Builder modelPath(String modelPath) {
            this.modelPath = modelPath;
            return this;
        }

        public Builder dataPath(String dataPath) {
            this.dataPath = dataPath;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public PythonPipelineInitPredictCommand build() {
            return new PythonPipelineInitPredictCommand(this);
        }
    }
}
