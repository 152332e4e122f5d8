/*
 * Base for commands sent to the Python bridge over ProcessIPC. A subclass's execute calls request,
 * which builds the model context through getConfiguration, encodes it as JSON and sends it under
 * the command's uid. getConfiguration writes model_name first, then lets the subclass add its keys
 * in initModelContext. Builders set the shared connection and path settings before build.
 */
package com.dorsadex.automl.ml.bridge.python.commands;

import com.dorsadex.automl.ml.bridge.python.BaseConfiguration;
import com.dorsadex.automl.ml.bridge.python.ipc.Message;
import com.dorsadex.automl.ml.bridge.python.ipc.ProcessIPC;
import com.dorsadex.automl.ml.bridge.python.ipc.codec.CodecType;
import com.dorsadex.automl.ml.bridge.python.ipc.codec.JsonCodec;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

/**
 * One request to the Python bridge: the model context it sends is built from the model name and
 * the keys each command adds in initModelContext.
 */
public abstract class BasePythonCommand {
    /**
     * All fields come from the builder and are read by subclasses while they build the context.
     * ipc must be set before request is called.
     */
    protected ProcessIPC ipc;
    protected String uid;
    protected String modelName;
    protected String workPath;
    protected String resourcesPath;
    protected JsonCodec jsonCodec = new JsonCodec();

    protected BasePythonCommand(Builder builder) {
        this.ipc = builder.ipc;
        this.uid = builder.uid;
        this.modelName = builder.modelName;
        this.workPath = builder.workPath;
        this.resourcesPath = builder.resourcesPath;
    }

    public abstract <R> Optional<R> execute();

    protected abstract void initModelContext(BaseConfiguration configuration);

    /**
     * Returns a copy in insertion order. model_name is left out when null. A subclass that sets
     * model_name again replaces its value, while the key keeps its first position.
     */
    protected Map<String, Object> getConfiguration() {
        BaseConfiguration configuration = new BaseConfiguration();
        configuration.setNotNullableValue("model_name", modelName);
        initModelContext(configuration);
        return configuration.asMap();
    }

    /**
     * Sends the model context as a message of the given type and returns the reply; an error reply
     * throws IllegalStateException with the given text followed by the Python error.
     */
    protected Message request(String type, String errorText) throws IOException {
        // The request is tagged with this command's uid and the JSON codec type, and the reply is
        // returned as is.
        Message message = ipc.request(new Message(uid, type, CodecType.JSON, jsonCodec.encode(getConfiguration())));
        // An error reply fails with IllegalStateException. Its text is errorText, a colon and the
        // reply data, e.g. "Pipeline fit error occurred: <data>".
        Preconditions.checkState(!message.getMessageType().equals("error"), errorText + ": %s", message.getData());
        return message;
    }

    /**
     * Self-typed builder: B is the concrete builder, so the chained setters return it without
     * casts at the call site.
     */
    public abstract static class Builder<B extends Builder, T extends BasePythonCommand> {
        private ProcessIPC ipc;
        private String uid;
        private String modelName;
        private String workPath;
        private String resourcesPath;

        public B ipc(ProcessIPC ipc) {
            this.ipc = ipc;
            return (B) this;
        }

        public B uid(String uid) {
            this.uid = uid;
            return (B) this;
        }

        public B modelName(String modelName) {
            this.modelName = modelName;
            return (B) this;
        }

        /**
         * Stored as workPath. It is only sent by subclasses that write it into the context.
         */
        public B workingDir(String workingDir) {
            this.workPath = workingDir;
            return (B) this;
        }

        public B resourcesDir(String resourcesDir) {
            this.resourcesPath = resourcesDir;
            return (B) this;
        }

        public abstract T build();
    }
}
