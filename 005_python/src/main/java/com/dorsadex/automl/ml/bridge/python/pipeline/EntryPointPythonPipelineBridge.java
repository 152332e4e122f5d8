/*
 * Prepares and drives a Python pipeline process. init() lays out the paths, unpacks the single
 * packaged resource and extracts its contents, then installs every bundled wheel offline with pip.
 * Only after that does it start an IPC server that runs the configured entry-point module.
 * generate() then sends one generate command over that IPC, using paths held in fields shared with
 * the base bridge. init() must succeed exactly once before generate(), and the builder rejects a
 * model name combined with an entry point.
 */
package com.dorsadex.automl.ml.bridge.python.pipeline;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.BasePythonPipelineBridge;
import com.dorsadex.automl.ml.bridge.python.PythonBridgeConfiguration;
import com.dorsadex.automl.ml.bridge.python.commands.pipeline.PythonPipelineGenerateCommand;
import com.dorsadex.automl.ml.bridge.python.ipc.Message;
import com.dorsadex.automl.ml.bridge.python.ipc.ProcessIPC;
import com.dorsadex.automl.ml.bridge.python.ipc.transport.TransportType;
import com.dorsadex.automl.util.CommonUtils;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import lombok.SneakyThrows;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for the Python Pipeline Bridge that allows to call custom implementations of python pipeline
 */
public class EntryPointPythonPipelineBridge extends BasePythonPipelineBridge {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    protected static final String PYTHON_DIR = "/python/";
    private static final String DEPS_WHEELS_FOLDER = "/deps/wheels";
    /**
     * Seconds to wait for each single pip install process.
     */
    private static final Integer TIMEOUT_FOR_PACKAGE_INSTALLATION = 100;

    /**
     * Python module name run with "-m"; when empty, initIpc falls back to the base implementation.
     */
    private final String entryPoint;

    protected EntryPointPythonPipelineBridge(EntryPointPythonPipelineBridge.Builder builder) {
        super(builder);
        this.entryPoint = builder.entryPoint;
    }

    @Override
    @SneakyThrows
    public void init() {
        // A second init() call fails with IllegalStateException from Preconditions.
        Preconditions.checkState(!isInitialized(), ERR_ALREADY_INITIALIZED);

        try {
            // The order matters: paths must exist before unpacking, wheels are read from the
            // extracted dependencies, and the IPC process uses the installed-dependencies
            // directory. The initialized flag is set only after every step succeeds.
            initPaths();
            createPaths();
            unpackDependencies();
            installWheels();

            initIpc();
            initialized = true;
            closed = false;
        } catch (IOException e) {
            // IOException is wrapped here, while @SneakyThrows lets other checked exceptions
            // escape without being declared.
            throw new SdkException(e);
        }
    }

    @Override
    public void generate() {
        Preconditions.checkState(isInitialized(), ERR_NOT_INITIALIZED);

        // The data path is the extracted directory plus deps/data, so an extracted dir "/x" gives
        // "/x/deps/data".
        PythonPipelineGenerateCommand.builder()
                .ipc(ipc)
                .uid(uid)
                .modelName(modelName)
                .dataPath(pythonExtractedDependenciesDir.resolve(Paths.get(DEPENDENCIES_DIR, DEPENDENCIES_DATA_DIR)).toString())
                .inputPath(inputDir)
                .outputPath(outputDir)
                .trainingSetPath(trainingSetDir)
                .workingDir(pythonWorkingDir.toString())
                .params(params)
                .build()
                .execute();
    }

    private void unpackDependencies() throws IOException {
        // Exactly one package resource is accepted; an empty list or two entries both fail.
        if (pkgResources.size() != 1) {
            throw new SdkException("Wrong number of pkg sources");
        }

        CommonUtils.unpackResource(pythonWorkingDir, pkgResources.get(0), this.getClass());

        // The file name is derived by replacing "/python/" with "/", so resource "/python/pkg.zip"
        // in working dir "/w" gives "/w/pkg.zip".
        final String pkgPath = pythonWorkingDir + pkgResources.get(0).replace(PYTHON_DIR, "/");

        CommonUtils.unpackFiles(new FileInputStream(pkgPath), pythonExtractedDependenciesDir);
    }

    private void installWheels() {
        // Wheels must sit under the extracted directory plus /deps/wheels; if that folder is
        // missing, Files.list throws and the error is rewrapped below.
        final Path wheelsDirPath = Paths.get(this.pythonExtractedDependenciesDir.toAbsolutePath() + DEPS_WHEELS_FOLDER);
        try (Stream<Path> walk = Files.list(wheelsDirPath)) {
            // Each entry is installed on its own; the first failure throws out of the lambda and
            // stops the rest.
            walk.forEach(wheel -> {
                try {
                    installDep(wheelsDirPath, wheel);
                } catch (Exception e) {
                    throw new SdkException("Problem with installing wheel package", e);
                }
            });
        } catch (Exception e) {
            throw new SdkException("Problem with installing wheel package", e);
        }
    }

    protected void installDep(Path wheelsDirPath, Path wheel) throws IOException, InterruptedException {
        // "--no-index" together with "--find-links" restricts pip to the local wheel folder.
        // "--no-deps" means every needed dependency must itself be a wheel there. "--target"
        // installs into the directory later handed to ProcessIPC.
        final List<String> command = Arrays.asList(pythonBinPath.toString(), "-m", "pip", "install", wheel.toString(),
                "--find-links", wheelsDirPath.toAbsolutePath().toString(), "--target", pythonInstalledDependenciesDir.toString(),
                "--no-index", "--no-deps", "--no-cache-dir");
        final ProcessBuilder pb = new ProcessBuilder(command);
        final Process p = pb.start();
        // A pip still running at the timeout is killed, and its nonzero exit fails below.
        if (!p.waitFor(TIMEOUT_FOR_PACKAGE_INSTALLATION, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }

        // On a nonzero exit, pip's stderr is logged before the failure is raised.
        if (p.exitValue() != 0) {
            printErrorStream(p.getErrorStream());

            throw new SdkException("There was a problem with installing lib: " + wheel);
        }
    }

    @Override
    protected void initIpc() throws IOException {
        // Python debug mode is switched on through the environment
        pythonDebug = System.getenv().containsKey(ENV_PYTHON_DEBUG);

        final PythonBridgeConfiguration bridgeConfiguration = getBridgeConfiguration();

        if (StringUtils.isEmpty(bridgeConfiguration.getEntryPoint())) {
            // no entry point: fall back to the base implementation
            super.initIpc();
            return;
        }

        // The server configuration file lives in the working directory and is passed to the module
        // with "-cp".
        Path pythonServerConfigPath = pythonWorkingDir.resolve(CONFIG_FILE_NAME);

        final List<String> command = Arrays.asList(
                pythonBinPath.toString(), "-m", bridgeConfiguration.getEntryPoint(),
                "server",
                "-cp",
                pythonServerConfigPath.toString());

        final TransportType transportType = bridgeConfiguration.getTransportType();

        // The file is written before the process starts so the server can read it on startup.
        CommonUtils.saveToJsonFile(bridgeConfiguration.asMap(), pythonServerConfigPath);

        ipc = new ProcessIPC(uid, transportType, command, pythonInstalledDependenciesDir.toAbsolutePath().toString());

        ipc.start();
        // The "open" request, tagged with this bridge's uid, is sent only after the process has
        // been started.
        ipc.request(new Message(uid, "open"));
    }

    @Override
    protected PythonBridgeConfiguration getBridgeConfiguration() {
        // A new configuration is built on every call from the current field values.
        final PythonBridgeConfiguration bridgeConfig = new PythonBridgeConfiguration();
        bridgeConfig.setDebug(pythonDebug);
        bridgeConfig.setDepsPythonBin(pythonBinPath);
        bridgeConfig.setEntryPoint(entryPoint);
        // Model auto-discovery is switched off and the server type is fixed to "pipeline".
        bridgeConfig.setAutoDiscoverModels(false);
        bridgeConfig.setServerType("pipeline");
        return bridgeConfig;
    }

    /**
     * Each stderr line is logged at error level; read failures are swallowed with only a warning.
     */
    private static void printErrorStream(InputStream errorStream) {
        logger.info("Print python process error messages");
        try {
            IOUtils.readLines(errorStream, StandardCharsets.UTF_8).forEach(logger::error);
        } catch (Exception ex) {
            logger.warn("Can not get error messages");
        }
    }

    public static EntryPointPythonPipelineBridge.Builder builder() {
        return new EntryPointPythonPipelineBridge.Builder();
    }

    public static class Builder extends BasePythonPipelineBridge.Builder<EntryPointPythonPipelineBridge.Builder, EntryPointPythonPipelineBridge> {

        private String entryPoint;

        public EntryPointPythonPipelineBridge.Builder entryPoint(String entryPoint) {
            this.entryPoint = entryPoint;
            return this;
        }

        @Override
        public EntryPointPythonPipelineBridge build() {

            // Both values non-blank is rejected; either one alone, or neither, is allowed through.
            if (StringUtils.isNotBlank(this.modelName) && StringUtils.isNotBlank(this.entryPoint)) {
                throw new IllegalArgumentException("modelName and entryPoint can't be setup simultaneously!");
            }

            return new EntryPointPythonPipelineBridge(this);
        }
    }

}
