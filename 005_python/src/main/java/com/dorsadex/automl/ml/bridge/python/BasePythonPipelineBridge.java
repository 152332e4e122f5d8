/*
 * Adds training, generation and prediction to the base bridge by sending pipeline commands over
 * the IPC channel that init opens. init refuses to run twice, and fit, predict and generate all
 * require an initialized bridge. predict sends a one-time init-predict command before its first
 * document, then a predict command for each call. One params map, built by the builder and
 * extended by fit, goes with every command, and the server type in server.json is set to
 * "pipeline".
 */
package com.dorsadex.automl.ml.bridge.python;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.commands.pipeline.PythonPipelineFitCommand;
import com.dorsadex.automl.ml.bridge.python.commands.pipeline.PythonPipelineGenerateCommand;
import com.dorsadex.automl.ml.bridge.python.commands.pipeline.PythonPipelineInitPredictCommand;
import com.dorsadex.automl.ml.bridge.python.commands.pipeline.PythonPipelinePredictCommand;
import com.dorsadex.automl.ml.bridge.python.pipeline.PythonPipelineBridge;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class BasePythonPipelineBridge extends BasePythonBridge implements PythonPipelineBridge {
    protected static final String ERR_NOT_INITIALIZED = "Pipeline is not initialized.";
    protected static final String ERR_ALREADY_INITIALIZED = "Pipeline is already initialized.";
    protected static final String ERR_NULL_ARGUMENT = "Document must not be null.";
    /**
     * The data path sent to Python is the extracted-dependencies directory plus deps/data, for
     * example <root>/python/libs/deps.extracted/deps/data.
     */
    protected static final String DEPENDENCIES_DIR = "deps";
    protected static final String DEPENDENCIES_DATA_DIR = "data";

    /**
     * Set once the init-predict command succeeds and stays true until close, so later
     * predict calls on the same server skip that command.
     */
    private boolean readyToPredict;

    // paths
    private final String trainingMetadataDir;
    private final String testMetadataDir;
    private final String evalMetadataDir;

    // shared folder
    private final String evalResultsDir; // eval results
    private final String heuristicsFeatureImportanceDir;
    private final String weightedModelFeatureImportanceDir;

    // datasets
    protected String trainingSetDir;
    protected String testSetDir;

    // shared folder
    protected String workingDir; // for model artifacts
    protected String resourcesDir;
    protected String inputDir;
    protected String outputDir;

    // params
    protected Map<String, Object> params;

    protected BasePythonPipelineBridge(BasePythonPipelineBridge.Builder builder) {
        super(builder);

        this.trainingMetadataDir = builder.trainingMetadataDir;
        this.testMetadataDir = builder.testMetadataDir;
        this.evalMetadataDir = builder.evalMetadataDir;
        this.evalResultsDir = builder.evalResultsDir;

        this.trainingSetDir = builder.trainingSetDir;
        this.testSetDir = builder.testSetDir;
        this.workingDir = builder.workingDir;
        this.resourcesDir = builder.resourcesDir;

        this.inputDir = builder.inputDir;
        this.outputDir = builder.outputDir;
        this.params = builder.params;
        this.heuristicsFeatureImportanceDir = builder.heuristicsFeatureImportanceDir;
        this.weightedModelFeatureImportanceDir = builder.weightedModelFeatureImportanceDir;
    }

    /**
     * Fails with IllegalStateException on a second call while initialized; after close has cleared
     * the flag, the check passes again.
     */
    @Override
    public void init() {
        Preconditions.checkState(!isInitialized(), ERR_ALREADY_INITIALIZED);
        super.init();
    }

    @Override
    public void close() {
        readyToPredict = false;
        super.close();
    }

    @Override
    public void fit() {
        fit(new HashMap<>());
    }

    @Override
    public void fit(Map<String, Object> params) {
        Preconditions.checkState(isInitialized(), ERR_NOT_INITIALIZED);

        this.params.putAll(params);

        // Sends every configured directory, including the metadata, eval and feature-importance
        // paths, which predict and generate do not send.
        PythonPipelineFitCommand.builder()
                .ipc(ipc).uid(uid).modelName(modelName)
                .evalMetadataPath(evalMetadataDir).evalResultsPath(evalResultsDir)
                .dataPath(pythonExtractedDependenciesDir.resolve(Paths.get(DEPENDENCIES_DIR, DEPENDENCIES_DATA_DIR)).toString())
                .inputPath(inputDir).outputPath(outputDir)
                .trainingSetPath(trainingSetDir).testSetPath(testSetDir)
                .trainingMetadataPath(trainingMetadataDir).testMetadataPath(testMetadataDir)
                .workingDir(pythonWorkingDir.toString())
                .resourcesDir(resourcesDir)
                .heuristicsFeatureImportanceDir(heuristicsFeatureImportanceDir)
                .weightedModelFeatureImportanceDir(weightedModelFeatureImportanceDir)
                .params(this.params)
                .build()
                .execute();

    }

    /**
     * The argument check comes first, so a null document gives IllegalArgumentException even on an
     * uninitialized bridge.
     */
    @Override
    public Optional<Map<String, Object>> predict(Document document) {
        Preconditions.checkArgument(document != null, ERR_NULL_ARGUMENT);
        Preconditions.checkState(isInitialized(), ERR_NOT_INITIALIZED);

        // If the init-predict command throws, readyToPredict stays false and the next predict call
        // tries it again.
        if (!readyToPredict) {
            PythonPipelineInitPredictCommand.builder()
                    .ipc(ipc)
                    .uid(uid)
                    .modelName(modelName)
                    .workingDir(pythonWorkingDir.toString())
                    .modelPath(workingDir)
                    .resourcesDir(resourcesDir)
                    .dataPath(pythonExtractedDependenciesDir.resolve(Paths.get(DEPENDENCIES_DIR, DEPENDENCIES_DATA_DIR)).toString())
                    .params(this.params)
                    .build()
                    .execute();

            readyToPredict = true;
        }

        Optional<Map<String, Object>> result = PythonPipelinePredictCommand.builder()
                .ipc(ipc).uid(uid)
                .resourcesDir(resourcesDir)
                .modelName(modelName)
                .document(document)
                .params(this.params)
                .build()
                .execute();

        // An empty response becomes an SdkException, so a returned Optional is always present.
        if (!result.isPresent()) {
            throw new SdkException(String.format("Empty response from python predict pipeline: %s", uid));
        }

        return result;
    }

    /**
     * This is a default implementation, which might be changed in some cases.
     */
    @Override
    public void generate() {
        Preconditions.checkState(isInitialized(), ERR_NOT_INITIALIZED);

        // Sends a subset of what fit sends: no test set, metadata, eval or feature-importance
        // paths.
        PythonPipelineGenerateCommand.builder()
                .ipc(ipc)
                .uid(uid)
                .modelName(modelName)
                .dataPath(pythonExtractedDependenciesDir.resolve(Paths.get(DEPENDENCIES_DIR, DEPENDENCIES_DATA_DIR)).toString())
                .inputPath(inputDir)
                .outputPath(outputDir)
                .trainingSetPath(trainingSetDir)
                .workingDir(pythonWorkingDir.toString())
                .params(this.params)
                .build()
                .execute();
    }

    /**
     * Starts from the base configuration, with its paths, debug flag and package lists, and only
     * replaces the default "generic" server type.
     */
    @Override
    protected PythonBridgeConfiguration getBridgeConfiguration() {
        PythonBridgeConfiguration bridgeConfiguration = super.getBridgeConfiguration();
        bridgeConfiguration.setServerType("pipeline");
        return bridgeConfiguration;
    }

    /**
     * params starts as an empty HashMap that param adds entries to one at a time; there is no
     * setter that replaces the whole map.
     */
    public static abstract class Builder<B extends Builder, T extends BasePythonBridge> extends BasePythonBridge.Builder<B, T> {
        // paths
        private String trainingMetadataDir;
        private String testMetadataDir;
        private String evalMetadataDir;

        // shared folder fit/predict
        private String evalResultsDir;

        // datasets and files
        private String trainingSetDir;
        private String testSetDir;
        private String workingDir;
        private String resourcesDir;

        private String inputDir;
        private String outputDir;

        // params
        private Map<String, Object> params = new HashMap<>();

        // implementation specific
        private String heuristicsFeatureImportanceDir;
        private String weightedModelFeatureImportanceDir;

        public B trainingMetadataDir(String trainingMetadataDir) {
            this.trainingMetadataDir = trainingMetadataDir;
            return self();
        }

        public B testMetadataDir(String testMetadataDir) {
            this.testMetadataDir = testMetadataDir;
            return self();
        }

        public B evalMetadataDir(String evalMetadataDir) {
            this.evalMetadataDir = evalMetadataDir;
            return self();
        }

        public B evalResultsDir(String evalResultsDir) {
            this.evalResultsDir = evalResultsDir;
            return self();
        }

        public B trainingSetDir(String trainingSetDir) {
            this.trainingSetDir = trainingSetDir;
            return self();
        }

        public B testSetDir(String testSetDir) {
            this.testSetDir = testSetDir;
            return self();
        }

        public B workingDir(String workingDir) {
            this.workingDir = workingDir;
            return self();
        }

        public B resourcesDir(String resourcesDir) {
            this.resourcesDir = resourcesDir;
            return self();
        }

        public B inputDir(String inputDir) {
            this.inputDir = inputDir;
            return self();
        }

        public B outputDir(String outputDir) {
            this.outputDir = outputDir;
            return self();
        }

        public B heuristicsFeatureImportanceDir(String heuristicsFeatureImportanceDir) {
            this.heuristicsFeatureImportanceDir = heuristicsFeatureImportanceDir;
            return self();
        }

        public B weightedModelFeatureImportanceDir(String weightedModelFeatureImportanceDir) {
            this.weightedModelFeatureImportanceDir = weightedModelFeatureImportanceDir;
            return self();
        }

        public B param(String name, Object value) {
            this.params.put(name, value);
            return self();
        }

        /**
         * Unchecked cast that lets the setters in this builder return the concrete builder type B.
         */
        private B self() {
            return (B) this;
        }
    }
}
