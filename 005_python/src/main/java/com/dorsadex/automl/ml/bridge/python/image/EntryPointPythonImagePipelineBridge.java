/*
 * Processes one document at a time on a Python image server through the inherited pipeline bridge.
 * Before the first document, it sends an image init command once. Each document then goes out as a
 * process command. Both commands share the bridge's ipc, uid, model name, resources dir and
 * params; only the init command also receives the working directories and the dependency-data
 * path. The configuration handed to the Python side is tagged with the "image" server type.
 */
package com.dorsadex.automl.ml.bridge.python.image;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.PythonBridgeConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.image.PythonImageInitProcessCommand;
import com.dorsadex.automl.ml.bridge.python.commands.image.PythonImageProcessCommand;
import com.dorsadex.automl.ml.bridge.python.pipeline.EntryPointPythonPipelineBridge;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;

public class EntryPointPythonImagePipelineBridge extends EntryPointPythonPipelineBridge implements PythonImagePipelineBridge {

    /**
     * Set only after the init command returns without throwing, so a failed init is tried again on
     * the next call; close resets it.
     */
    private boolean readyToProcess;

    protected EntryPointPythonImagePipelineBridge(Builder builder) {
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
        // The document check comes before the initialisation check, so a null document is reported
        // even on an uninitialised bridge.
        Preconditions.checkState(isInitialized(), ERR_NOT_INITIALIZED);

        if (!readyToProcess) {
            // pythonWorkingDir goes as the working dir and the bridge's workingDir as the model
            // path. The data path is the extracted dependencies dir plus deps/data; for example,
            // /opt/x becomes /opt/x/deps/data on Unix.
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
        // An image result is mandatory here; an empty Optional becomes an SdkException that names
        // the uid.
        if (!response.isPresent()) {
            throw new SdkException(String.format("Empty response from python image processing: %s", uid));
        }
        return response;
    }

    @Override
    protected PythonBridgeConfiguration getBridgeConfiguration() {
        PythonBridgeConfiguration bridgeConfiguration = super.getBridgeConfiguration();
        // Adjusts the configuration the superclass built instead of creating a new one, so every
        // inherited setting is kept.
        bridgeConfiguration.setServerType("image");
        return bridgeConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only supplies a build() returning this type; every setting comes from the inherited builder.
     */
    public static class Builder extends EntryPointPythonPipelineBridge.Builder {
        public EntryPointPythonImagePipelineBridge build() {
            return new EntryPointPythonImagePipelineBridge(this);
        }
    }
}
