/*
 * Handles image processing for single documents over a Python-backed pipeline built directly on
 * BasePythonPipelineBridge. On first use it sends an image init command; after that it sends a
 * process command for every document. The two commands share the bridge's ipc, uid, model name,
 * resources dir and params; the init one alone also carries working directories and the
 * dependency-data path. The bridge configuration marks the Python server type as "image".
 */
package com.dorsadex.automl.ml.bridge.python.image;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.BasePythonPipelineBridge;
import com.dorsadex.automl.ml.bridge.python.PythonBridgeConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.image.PythonImageInitProcessCommand;
import com.dorsadex.automl.ml.bridge.python.commands.image.PythonImageProcessCommand;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;

public class GenericPythonImagePipelineBridge extends BasePythonPipelineBridge implements PythonImagePipelineBridge {

    /**
     * Becomes true only once the init command has returned normally; if init throws, it stays
     * false and the next process call retries. close resets it.
     */
    private boolean readyToProcess;

    protected GenericPythonImagePipelineBridge(Builder builder) {
        super(builder);
    }

    @Override
    public void close() {
        readyToProcess = false;
        super.close();
    }

    @Override
    public Optional<Map<String, Object>> process(Document document) {
        Preconditions.checkArgument(document != null, ERR_NULL_ARGUMENT);
        // Argument is checked before state, so a null document fails first even when the bridge is
        // not initialised.
        Preconditions.checkState(isInitialized(), ERR_NOT_INITIALIZED);

        if (!readyToProcess) {
            // The bridge's workingDir is sent as the model path and pythonWorkingDir as the
            // working dir. The data path appends deps/data to the extracted dependencies dir; for
            // example, /tmp/d gives /tmp/d/deps/data on Unix.
            PythonImageInitProcessCommand.builder()
                    .ipc(ipc)
                    .uid(uid)
                    .modelName(modelName)
                    .workingDir(pythonWorkingDir.toString())
                    .modelPath(workingDir)
                    .resourcesDir(resourcesDir)
                    .dataPath(pythonExtractedDependenciesDir.resolve(Paths.get(DEPENDENCIES_DIR, DEPENDENCIES_DATA_DIR)).toString())
                    .params(params)
                    .build()
                    .execute();
            readyToProcess = true;
        }

        Optional<Map<String, Object>> response = PythonImageProcessCommand.builder()
                .ipc(ipc)
                .uid(uid)
                .modelName(modelName)
                .resourcesDir(resourcesDir)
                .document(document)
                .params(params)
                .build()
                .execute();
        // A missing result is treated as a failure: an SdkException carrying the uid is thrown
        // instead of returning an empty Optional.
        if (!response.isPresent()) {
            throw new SdkException(String.format("Empty response from python image processing: %s", uid));
        }
        return response;
    }

    @Override
    protected PythonBridgeConfiguration getBridgeConfiguration() {
        PythonBridgeConfiguration bridgeConfiguration = super.getBridgeConfiguration();
        // Keeps everything the superclass configured and only sets the server type.
        bridgeConfiguration.setServerType("image");
        return bridgeConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Self-typed generic builder, so inherited setters keep returning this Builder and build()
     * yields this bridge.
     */
    public static  class Builder extends BasePythonPipelineBridge.Builder<Builder, GenericPythonImagePipelineBridge> {
        public GenericPythonImagePipelineBridge build() {
            return new GenericPythonImagePipelineBridge(this);
        }
    }
}
