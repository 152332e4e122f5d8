/*
 * Holds the settings that BasePythonBridge writes to server.json through asMap. Keys are grouped
 * into sections as "section:name", such as "transport:type". The constructor seeds defaults for
 * most keys, the setters overwrite single values, and addLibsPath and addDepsPath add entries to
 * the two keys seeded with empty lists. Paths and the transport type are stored as strings, and
 * getTransportType turns the stored code back into a TransportType.
 */
package com.dorsadex.automl.ml.bridge.python;

import com.dorsadex.automl.ml.bridge.python.ipc.transport.TransportType;

import java.nio.file.Path;
import java.util.ArrayList;

public class PythonBridgeConfiguration extends BaseConfiguration {
    private static final String DEFAULT_SERVER_TYPE = "generic";
    private static final String DEFAULT_PYTHON_BIN = "python";

    private static final String SERVER_TYPE_KEY = "server:type";
    private static final String SERVER_PARAMS_KEY = "server:params";
    private static final String SERVER_ENTRYPOINT_KEY = "server:entrypoint";
    private static final String TRANSPORT_TYPE_KEY = "transport:type";
    private static final String TRANSPORT_PARAMS_KEY = "transport:params";
    private static final String GENERAL_DEBUG_KEY = "general:debug";
    private static final String GENERAL_AUTODISCOVER_MODELS_KEY = "general:autodiscover_models";
    private static final String GENERAL_LOG_PATH_KEY = "general:log_path";
    private static final String ML_LIBS_SYS_PATH_KEY = "ml.libs:sys.path";
    private static final String ML_LIBS_DEPS_PYTHON_BIN_KEY = "ml.libs:deps:python_bin";
    private static final String ML_LIBS_DEPS_PATH_KEY = "ml.libs:deps:path";
    private static final String ML_LIBS_DEPS_EXTRACT_PATH_KEY = "ml.libs:deps:extract_path";
    private static final String ML_LIBS_DEPS_INSTALL_PATH_KEY = "ml.libs:deps:install_path";

    /**
     * Defaults: server type "generic", STD transport, debug off, model autodiscovery on, python
     * binary "python". The extract and install path keys are not seeded here and only appear once
     * their setters are called.
     */
    public PythonBridgeConfiguration() {
        super();

        setValue(SERVER_TYPE_KEY, DEFAULT_SERVER_TYPE);
        setValue(SERVER_PARAMS_KEY, null);

        setValue(TRANSPORT_TYPE_KEY, TransportType.STD.getCode());
        setValue(TRANSPORT_PARAMS_KEY, null);

        setValue(GENERAL_DEBUG_KEY, Boolean.FALSE);
        setValue(GENERAL_AUTODISCOVER_MODELS_KEY, Boolean.TRUE);
        setValue(GENERAL_LOG_PATH_KEY, null);

        setValue(ML_LIBS_SYS_PATH_KEY, new ArrayList<>());
        setValue(ML_LIBS_DEPS_PYTHON_BIN_KEY, DEFAULT_PYTHON_BIN);
        setValue(ML_LIBS_DEPS_PATH_KEY, new ArrayList<>());
        setValue(SERVER_ENTRYPOINT_KEY, null);
    }

    /**
     * Reverses setTransportType, which stores the code and not the enum, so the value written to
     * JSON stays a plain string.
     */
    public TransportType getTransportType() {
        return TransportType.get((String) getValue(TRANSPORT_TYPE_KEY));
    }

    public void setServerType(String type) {
        setValue(SERVER_TYPE_KEY, type);
    }

    public void setServerParams(Object params) {
        setValue(SERVER_PARAMS_KEY, params);
    }

    public void setTransportType(TransportType type) {
        setValue(TRANSPORT_TYPE_KEY, type.getCode());
    }

    public void setTransportParams(Object params) {
        setValue(TRANSPORT_PARAMS_KEY, params);
    }

    public void setDebug(boolean debug) {
        setValue(GENERAL_DEBUG_KEY, debug);
    }

    public void setAutoDiscoverModels(boolean autoDiscoverModels) {
        setValue(GENERAL_AUTODISCOVER_MODELS_KEY, autoDiscoverModels);
    }

    /**
     * A null path is stored as null rather than as the text "null".
     */
    public void setLogPath(Path path) {
        if (path != null) {
            setValue(GENERAL_LOG_PATH_KEY, path.toString());
        } else {
            setValue(GENERAL_LOG_PATH_KEY, null);
        }
    }

    /**
     * Called once per path, under the key the constructor seeds with an empty list, so the entries
     * keep the order of the calls.
     */
    public void addLibsPath(Path path) {
        addValue(ML_LIBS_SYS_PATH_KEY, path.toString());
    }

    public void addDepsPath(Path path) {
        addValue(ML_LIBS_DEPS_PATH_KEY, path.toString());
    }

    public void setDepsPythonBin(Path path) {
        setValue(ML_LIBS_DEPS_PYTHON_BIN_KEY, path.toString());
    }

    public void setDepsExtractPath(Path path) {
        setValue(ML_LIBS_DEPS_EXTRACT_PATH_KEY, path.toString());
    }

    public void setDepsInstallPath(Path path) {
        setValue(ML_LIBS_DEPS_INSTALL_PATH_KEY, path.toString());
    }

    public void setEntryPoint(String entryPoint) {
        setValue(SERVER_ENTRYPOINT_KEY, entryPoint);
    }

    public String getEntryPoint() {
        return (String) getValue(SERVER_ENTRYPOINT_KEY);
    }
}
