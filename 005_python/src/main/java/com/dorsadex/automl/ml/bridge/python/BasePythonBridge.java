/*
 * Starts a Python bridge process and talks to it through ProcessIPC, tagging every message with
 * this instance's uid. init runs four steps in a fixed order, each building on the last: initPaths
 * computes the directory layout, createPaths creates it on disk, initResources unpacks packages
 * and dependencies into the Python working directory, and initIpc writes server.json and starts
 * the process with an "open" request. close sends "close", stops the process and deletes the
 * working directories. Subclasses are built through the self-typed Builder and may override
 * getBridgeConfiguration to extend the JSON sent to the server.
 */
package com.dorsadex.automl.ml.bridge.python;

import com.dorsadex.automl.ml.bridge.python.ipc.Message;
import com.dorsadex.automl.ml.bridge.python.ipc.ProcessIPC;
import com.dorsadex.automl.ml.bridge.python.ipc.transport.TransportType;
import com.dorsadex.automl.util.CommonUtils;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasePythonBridge {
    private static final Logger logger = LoggerFactory.getLogger(BasePythonBridge.class);

    private static final String PYTHON_DIR = "python";
    private static final String PYTHON_LIBS_DIR = "libs";
    private static final String PYTHON_LIBS_DEPS_EXTRACTED_DIR = "deps.extracted";
    private static final String PYTHON_LIBS_DEPS_INSTALLED_DIR = "deps.installed";
    private static final String DEFAULT_PYTHON_BIN = "python";
    private static final String RESOURCE_BRIDGE_PACKAGE = "/python/bridge.pyz";
    private static final String RESOURCE_BRIDGE_DEPENDENCIES = "/python/bridge-deps.tar";

    protected static final String CONFIG_FILE_NAME = "server.json";

    protected static final String ENV_PYTHON_BIN = "AUTOML_PYTHON_BIN";
    protected static final String ENV_PYTHON_BRIDGE = "AUTOML_PYTHON_BRIDGE";
    protected static final String ENV_PYTHON_DEBUG = "AUTOML_PYTHON_DEBUG";

    protected static final String TEMP_PREFIX = "AUTOML_PYTHON_";

    /**
     * Random per instance; it is sent in every Message, handed to ProcessIPC and used in log lines
     * to tell bridges apart.
     */
    protected final String uid = UUID.randomUUID().toString();

    // properties
    protected Path rootWorkingDir;
    /**
     * Always deleted on close; rootWorkingDir is deleted too only when initPaths created it as a
     * temp directory.
     */
    protected Path pythonWorkingDir;
    protected String modelName;
    protected List<String> pkgResources;
    protected List<String> depsResources;
    protected DatasetFormatType dataFormat;

    // ipc
    protected ProcessIPC ipc;

    // mutable state
    protected List<Path> packages = new ArrayList<>();
    /**
     * Filled by initResources and turned into the libs and deps path lists of the configuration,
     * in the order the resources were listed.
     */
    protected List<Path> dependencies = new ArrayList<>();

    // paths
    protected Path pythonExtractedDependenciesDir;
    protected Path pythonBinPath;
    protected Path pythonLibrariesDir;
    protected Path pythonInstalledDependenciesDir;

    /**
     * Taken from AUTOML_PYTHON_BRIDGE when that is set, otherwise the bundled bridge package that
     * initResources unpacks.
     */
    protected Path bridgePackagePath;

    // pipeline state
    protected boolean initialized;
    /**
     * closed is set by close and cleared by the next successful init, so a second close only logs
     * a warning instead of messaging a stopped process.
     */
    protected boolean closed;

    // configuration
    protected boolean pythonDebug;

    // utility
    protected boolean deleteRootWorkingDirOnClose;

    /**
     * Copies only builder settings; every path field stays null until init runs initPaths.
     */
    protected BasePythonBridge(Builder builder) {
        this.rootWorkingDir = builder.rootWorkingDir;

        this.modelName = builder.modelName;
        this.pkgResources = builder.pkgResources;
        this.depsResources = builder.depsResources;
        this.dataFormat = builder.dataFormat;
    }

    /**
     * Steps must run in this order: createPaths needs the paths from initPaths, initResources
     * unpacks into the directories it creates, and initIpc needs bridgePackagePath and the
     * unpacked lists. Any IOException is wrapped in SdkException, and initialized is set only when
     * every step succeeds.
     */
    public void init() {
        try {
            initPaths();
            createPaths();

            initResources();
            initIpc();

            initialized = true;
            closed = false;
        } catch (IOException e) {
            throw new SdkException(e);
        }
    }

    /**
     * The finally block clears the flags and deletes directories even if the close request or stop
     * throws. If init never ran, pythonWorkingDir is null; deleteDir catches the resulting
     * exception and only logs it.
     */
    public void close() {
        try {
            if (!closed && ipc != null && ipc.isAlive()) {
                try {
                    ipc.request(new Message(uid, "close"));
                } finally {
                    ipc.stop();
                }
            } else {
                logger.warn("Already stopped IPC: uid: {}.", uid);
            }
        } finally {
            initialized = false;
            closed = true;

            deleteDir(pythonWorkingDir);
            if (deleteRootWorkingDirOnClose) {
                deleteDir(rootWorkingDir);
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Without a root from the builder, a temp directory prefixed AUTOML_PYTHON_ is created and
     * marked for deletion on close. The layout is root/python/libs with deps.extracted and
     * deps.installed beneath it, so a root of /w gives /w/python/libs/deps.installed.
     */
    protected void initPaths() throws IOException {
        if (rootWorkingDir == null) {
            rootWorkingDir = Files.createTempDirectory(TEMP_PREFIX);
            deleteRootWorkingDirOnClose = true;
        }

        // With AUTOML_PYTHON_BIN unset, the bare name "python" is used as the executable.
        pythonBinPath = Paths.get(System.getenv().getOrDefault(ENV_PYTHON_BIN, DEFAULT_PYTHON_BIN));

        pythonWorkingDir = rootWorkingDir.resolve(PYTHON_DIR);
        pythonLibrariesDir = pythonWorkingDir.resolve(PYTHON_LIBS_DIR);

        pythonExtractedDependenciesDir = pythonLibrariesDir.resolve(PYTHON_LIBS_DEPS_EXTRACTED_DIR);
        pythonInstalledDependenciesDir = pythonLibrariesDir.resolve(PYTHON_LIBS_DEPS_INSTALLED_DIR);

        String bridgePath = System.getenv(ENV_PYTHON_BRIDGE);
        if (bridgePath != null) {
            bridgePackagePath = Paths.get(bridgePath);
        }
    }

    /**
     * Files.createDirectories does nothing for directories that already exist, so a root supplied
     * by the builder may already be present; each field is replaced by the returned path.
     */
    protected void createPaths() throws IOException {
        rootWorkingDir = Files.createDirectories(rootWorkingDir);
        pythonWorkingDir = Files.createDirectories(pythonWorkingDir);
        pythonLibrariesDir = Files.createDirectories(pythonLibrariesDir);

        pythonExtractedDependenciesDir = Files.createDirectories(pythonExtractedDependenciesDir);
        pythonInstalledDependenciesDir = Files.createDirectories(pythonInstalledDependenciesDir);
    }

    /**
     * Subclass resources are loaded relative to getClass(), the concrete subclass, while the
     * bundled bridge files are loaded relative to BasePythonBridge.class. Null resource lists are
     * skipped.
     */
    protected void initResources() {
        if (pkgResources != null) {
            for (String resource : pkgResources) {
                packages.add(CommonUtils.unpackResource(pythonWorkingDir, resource, getClass()));
            }
        }
        if (depsResources != null) {
            for (String resource : depsResources) {
                dependencies.add(CommonUtils.unpackResource(pythonWorkingDir, resource, getClass()));
            }
        }
        // Added after any subclass dependencies, so it is always the last entry in the deps path
        // list.
        dependencies.add(CommonUtils.unpackResource(pythonWorkingDir, RESOURCE_BRIDGE_DEPENDENCIES, BasePythonBridge.class));

        if (bridgePackagePath == null) {
            bridgePackagePath = CommonUtils.unpackResource(pythonWorkingDir, RESOURCE_BRIDGE_PACKAGE, BasePythonBridge.class);
        }
    }

    /**
     * pythonDebug must be read before getBridgeConfiguration, which copies it into the
     * configuration. The config file is written before the process starts because the command
     * passes its path with -cp, for example: python <bridge.pyz> server -cp
     * <root>/python/server.json.
     */
    protected void initIpc() throws IOException {
        pythonDebug = System.getenv().containsKey(ENV_PYTHON_DEBUG);

        Path configPath = pythonWorkingDir.resolve(CONFIG_FILE_NAME);
        PythonBridgeConfiguration bridgeConfiguration = getBridgeConfiguration();

        // IPC
        List<String> command = Arrays.asList(
                pythonBinPath.toString(),
                bridgePackagePath.toString(),
                "server",
                "-cp", configPath.toString()
        );
        // Taken from the configuration so the Java transport matches the one written to
        // server.json.
        TransportType transportType = bridgeConfiguration.getTransportType();

        // persist
        CommonUtils.saveToJsonFile(bridgeConfiguration.asMap(), configPath);

        // Also hands ProcessIPC the absolute path of the installed-dependencies directory.
        ipc = new ProcessIPC(uid, transportType, command, pythonInstalledDependenciesDir.toAbsolutePath().toString());
        ipc.start();

        ipc.request(new Message(uid, "open"));
    }

    /**
     * Builds a fresh configuration from the current fields on each call; subclasses call this
     * through super and add their own keys.
     */
    protected PythonBridgeConfiguration getBridgeConfiguration() {
        PythonBridgeConfiguration configuration = new PythonBridgeConfiguration();
        configuration.setDebug(pythonDebug);
        configuration.setDepsPythonBin(pythonBinPath);
        configuration.setDepsExtractPath(pythonExtractedDependenciesDir);
        configuration.setDepsInstallPath(pythonInstalledDependenciesDir);
        for (Path path : packages) {
            configuration.addLibsPath(path);
        }
        for (Path path : dependencies) {
            configuration.addDepsPath(path);
        }
        return configuration;
    }

    /**
     * Failures are logged as warnings and not rethrown, so cleanup in close never throws from
     * here.
     */
    private void deleteDir(Path path) {
        try {
            logger.info("Delete dir for python model ({}): {}", uid, path);
            FileUtils.deleteDirectory(path.toFile());
        } catch (Exception e) {
            logger.warn("Failed to delete dir for python model ({}): {}: {}", uid, path, e.getMessage());
        }
    }

    /**
     * Self-typed builder: B is the concrete builder type, so chained setters keep returning it
     * through the unchecked cast. The resource lists start empty, and a null list passed in is
     * tolerated by initResources.
     */
    public static abstract class Builder<B extends Builder, T extends BasePythonBridge> {
        private Path rootWorkingDir;

        protected String modelName;
        private List<String> pkgResources = new ArrayList<>();
        private List<String> depsResources = new ArrayList<>();
        private DatasetFormatType dataFormat;

        public B rootWorkingDir(Path rootWorkingDir) {
            this.rootWorkingDir = rootWorkingDir;
            return (B) this;
        }

        public B modelName(String modelName) {
            this.modelName = modelName;
            return (B) this;
        }

        public B pkgResources(List<String> pkgResources) {
            this.pkgResources = pkgResources;
            return (B) this;
        }

        public B depsResources(List<String> depsResources) {
            this.depsResources = depsResources;
            return (B) this;
        }

        public B dataFormat(DatasetFormatType dataFormat) {
            this.dataFormat = dataFormat;
            return (B) this;
        }

        public abstract T build();
    }
}
