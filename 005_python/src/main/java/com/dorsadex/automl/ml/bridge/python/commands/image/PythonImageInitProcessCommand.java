/*
 * Sends a single "init_process" request to the Python side and checks that the reply is not an
 * error. The builder collects the model path, the dependency-data path and extra params. The
 * private constructor copies them into the command. initModelContext is the hook that writes them,
 * together with the inherited work and resources paths, into a BaseConfiguration. execute encodes
 * getConfiguration() as JSON. Any failure, including an "error" reply, reaches the caller as an
 * SdkException.
 */
package com.dorsadex.automl.ml.bridge.python.commands.image;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.BaseConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.BasePythonCommand;
import com.dorsadex.automl.ml.bridge.python.ipc.Message;
import com.dorsadex.automl.ml.bridge.python.ipc.codec.CodecType;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class PythonImageInitProcessCommand extends BasePythonCommand {
    /**
     * Key names under which the paths go into the configuration; the work and resources keys are
     * written as inline literals in initModelContext.
     */
    private static final String MODEL_CONTEXT_MODEL_PATH_KEY                = "model_path";
    private static final String MODEL_CONTEXT_DATA_PATH_KEY                = "deps_data_path";

    private String                              modelPath;
    private String                              dataPath;
    private Map<String, Object>                 params;

    /**
     * Private, so instances come only from Builder.build(); params keeps the builder's own map
     * reference rather than a copy.
     */
    private PythonImageInitProcessCommand(Builder builder) {
        super(builder);

        this.modelPath = builder.modelPath;
        this.dataPath = builder.dataPath;
        this.params = builder.params;
    }

    @Override
    public <R> Optional<R> execute() {
        try {
            Message message = ipc.request(new Message(uid, "init_process", CodecType.JSON, jsonCodec.encode(getConfiguration())));
            // The checkState failure is thrown inside the try, so the caller gets it wrapped in
            // SdkException, with the Python reply data in its message.
            Preconditions.checkState(!message.getMessageType().equals("error"), "Image processing init process error occurred: %s", message.getData());
            // Initialisation carries no result back, so a successful call always yields an empty
            // Optional.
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
        // Extra parameters are written after the fixed keys; with the builder's default empty map
        // this step adds nothing.
        params.forEach(configuration::setValue);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasePythonCommand.Builder<Builder, PythonImageInitProcessCommand> {
        private String                modelPath;
        private String                dataPath;
        /**
         * Starts as an empty map, so a command built without calling params() still has something
         * to iterate in initModelContext.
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

        public PythonImageInitProcessCommand build() {
            return new PythonImageInitProcessCommand(this);
        }
    }
}
