/*
 * Sends one document with extra parameters to the Python bridge as a process request, and decodes
 * the JSON reply data into a map.
 */
package com.dorsadex.automl.ml.bridge.python.commands.image;

import com.dorsadex.automl.ml.bridge.python.BaseConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.BasePythonCommand;
import com.dorsadex.automl.ml.bridge.python.ipc.Message;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Sends one document in a "process" request and returns the result map of the reply, empty when the reply has no data.
 */
public class PythonImageProcessCommand extends BasePythonCommand {
    private final Document document;
    /**
     * Extra context keys, written after resources_path and document. A key named document in
     * params therefore replaces the document.
     */
    private final Map<String, Object> params;

    private PythonImageProcessCommand(Builder builder) {
        super(builder);
        this.document = builder.document;
        this.params = builder.params;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> Optional<R> execute() {
        try {
            Message message = request("process", "Pipeline process error occurred");
            // R is unchecked, so the caller gets a Map whatever type it asks for. A null decode
            // result gives an empty Optional.
            return Optional.ofNullable((R) jsonCodec.decode(message.getData(), Map.class));
        } catch (Exception e) {
            // Any failure, including the IllegalStateException for an error reply, reaches the
            // caller as SdkException.
            throw new SdkException(e);
        }
    }

    @Override
    protected void initModelContext(BaseConfiguration configuration) {
        configuration.setNotNullableValue("resources_path", resourcesPath);
        configuration.setValue("document", document);
        params.forEach(configuration::setValue);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasePythonCommand.Builder<Builder, PythonImageProcessCommand> {
        private Document document;
        /**
         * Starts empty. params replaces the map rather than merging into it, and a null map makes
         * initModelContext throw.
         */
        private Map<String, Object> params = new HashMap<>();

        public Builder document(Document document) {
            this.document = document;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        @Override
        public PythonImageProcessCommand build() {
            return new PythonImageProcessCommand(this);
        }
    }
}
