/*
 * Runs a Python program as a child process and trades Message objects with it over its standard
 * streams. A background thread passes each stderr line to a separate logger, at a level read from
 * the line itself. start() must come first: it launches the process, optionally prefixes
 * PYTHONPATH, starts the stderr reader and creates the MessageProcessor that request() and stop()
 * use. request() lets one call through at a time and ends the application if the transport fails.
 * stop() asks the Python side to stop and then kills the process.
 */
package com.dorsadex.automl.ml.bridge.python.ipc;

import ch.qos.logback.classic.Level;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.ipc.transport.StdTransport;
import com.dorsadex.automl.ml.bridge.python.ipc.transport.TransportType;
import com.dorsadex.automl.util.PythonLogLevel;
import com.dorsadex.vds.util.spring.SpringContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;

public class ProcessIPC {
    private final static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Python stderr is written to its own named logger, so its output can be routed and levelled
     * separately from this class's messages.
     */
    private final static Logger pythonLogger = LoggerFactory.getLogger("PythonSubprocessLogger");

    /**
     * Any line with this Python import-failure text is logged as ERROR, whatever level word the
     * line also contains.
     */
    private static final Pattern PYTHON_ERROR_PATTERN = Pattern.compile("No module named");
    /**
     * An alternation of every PythonLogLevel value's text; the first one found anywhere in a line
     * decides that line's level.
     */
    private static final Pattern LOG_MESSAGE_LOG_LEVEL_PATTERN =
            Pattern.compile("(" + StringUtils.join(PythonLogLevel.values(), "|") + ")");
    private static final PythonLogLevel DEFAULT_LOG_LEVEL = PythonLogLevel.INFO;
    private static final String PYTHON_PATH = "PYTHONPATH";

    private String uid;
    /**
     * process, stderrThread and messageProcessor are set by start(); until then isAlive() is
     * false, and request() and stop() have no processor to work with.
     */
    private Process process;
    private Thread stderrThread;
    private TransportType transportType;
    private List<String> commandArgs;
    /**
     * Optional; when null, the child keeps the PYTHONPATH it inherits.
     */
    private String additionalPythonPath;
    private MessageProcessor messageProcessor;

    /**
     * The constructors only store settings; no process exists until start() is called.
     */
    public ProcessIPC(String uid, TransportType transportType, List<String> commandArgs) {
        this.uid = uid;
        this.transportType = transportType;
        this.commandArgs = commandArgs;
    }

    public ProcessIPC(String uid, TransportType transportType, List<String> commandArgs, String additionalPythonPath) {
        this.uid = uid;
        this.transportType = transportType;
        this.commandArgs = commandArgs;
        this.additionalPythonPath = additionalPythonPath;
    }

    public void start() throws IOException {
        logger.info("Start process IPC: uid: {}. type: {}, args: {}", uid, transportType, commandArgs);

        ProcessBuilder processBuilder = new ProcessBuilder(commandArgs);
        // The extra path is placed first so that its entries are searched before the inherited
        // ones. For example, extra /a with an existing /b gives /a:/b on Unix; with no existing
        // value, the result is just /a.
        if (additionalPythonPath != null) {
            Map<String, String> environment = processBuilder.environment();
            String currentPythonPath = environment.get(PYTHON_PATH);

            String mergedPythonPath;
            if (currentPythonPath != null) {
                StringBuilder pythonPathBuilder = new StringBuilder(additionalPythonPath);
                pythonPathBuilder.append(File.pathSeparator);
                pythonPathBuilder.append(currentPythonPath);
                mergedPythonPath = pythonPathBuilder.toString();
            } else {
                mergedPythonPath = additionalPythonPath;
            }

            environment.put(PYTHON_PATH, mergedPythonPath);
        }

        // The environment has to be complete at this point, because the child receives a copy of
        // it at launch.
        process = processBuilder.start();

        // stderr is drained on its own thread so that the child does not stall on a full error
        // pipe while stdin and stdout carry messages; blank lines are skipped.
        stderrThread = new Thread(() -> {
            try (BufferedReader errReader = new BufferedReader(
                    new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
                errReader.lines().filter(StringUtils::isNotEmpty).forEach(this::logPythonOutput);
            } catch (Exception e) {
                // A read failure caused by destroyProcess interrupting this thread is expected
                // during shutdown and is not reported.
                if (!stderrThread.isInterrupted()) {
                    logger.warn("Failed to copy streams for model ({}): tid: {}, e: {}", uid, stderrThread.getId(), e.getMessage());
                }
            }
        });
        stderrThread.start();

        // Only the standard-stream transport is accepted; StdTransport wraps the streams of the
        // process started above.
        Preconditions.checkState(transportType == TransportType.STD, "Unexpected transport type: %s", transportType);
        messageProcessor = new MessageProcessor(new StdTransport(process));
    }

    /**
     * synchronized keeps each request-reply exchange whole, so messages from two callers do not
     * interleave on the shared streams.
     */
    public synchronized Message request(Message message) {
        try {
            return messageProcessor.request(message);
        } catch (IOException e) {
            // An IOException means the Python process can no longer be reached. The Spring
            // context, if one is registered, is closed with exit code 1, and then the JVM itself
            // exits with code 1.
            logger.error("Python process is not active! Application will be restarted! See details in python log file.", e);
            if (SpringContext.getApplicationContext() != null) {
                SpringApplication.exit(SpringContext.getApplicationContext(), () -> 1);
            }
            System.exit(1);
            // System.exit does not return normally, so this null never reaches a caller.
            return null;
        }
    }

    public synchronized void stop() {
        logger.info("Stop process IPC: uid: {}. type: {}", uid, transportType);

        try {
            // The stop message goes straight to the processor rather than through request(), so a
            // dead process only logs a warning here instead of exiting the application;
            // destroyProcess runs in every case.
            messageProcessor.request(new Message(uid, "stop"));
        } catch (Exception e) {
            logger.warn("Exception on stop IPC: uid: {}, exc: {}", uid, e.getMessage());
        } finally {
            destroyProcess();
        }
    }

    public boolean isAlive() {
        // False before start() and once the child has exited or been destroyed.
        return process != null && process.isAlive();
    }

    private void startProcess() throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder(commandArgs);
        if (additionalPythonPath != null) {
            Map<String, String> environment = processBuilder.environment();
            environment.put(PYTHON_PATH, mergePythonPath(environment));
        }
        process = processBuilder.start();

        stderrThread = new Thread(() -> {
            try (BufferedReader errReader = new BufferedReader(
                    new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
                errReader.lines().filter(StringUtils::isNotEmpty).forEach(this::logPythonOutput);
            } catch (Exception e) {
                if (!stderrThread.isInterrupted()) {
                    logger.warn("Failed to copy streams for model ({}): tid: {}, e: {}", uid, stderrThread.getId(), e.getMessage());
                }
            }
        });
        stderrThread.start();
    }

    /**
     * Interrupts the reader first, so the read failure that follows the kill is treated as
     * expected; the child is killed only if it is still running.
     */
    private void destroyProcess() {
        if (stderrThread != null && stderrThread.isAlive() && !stderrThread.isInterrupted()) {
            stderrThread.interrupt();
        }

        if (isAlive()) {
            process.destroyForcibly();
        }
    }

    private String mergePythonPath(Map<String, String> environment) {
        String currentPythonPath = environment.get(PYTHON_PATH);

        String mergedPythonPath;
        if (currentPythonPath != null) {
            StringBuilder pythonPathBuilder = new StringBuilder(additionalPythonPath);
            pythonPathBuilder.append(File.pathSeparator);
            pythonPathBuilder.append(currentPythonPath);
            mergedPythonPath = pythonPathBuilder.toString();
        } else {
            mergedPythonPath = additionalPythonPath;
        }
        return mergedPythonPath;
    }

    /**
     * Cleans up one stderr line and logs it at the level found in it. For example, a line
     * containing "No module named" is logged as ERROR, and a line with no known level word is
     * logged at INFO.
     */
    private void logPythonOutput(String pythonLog) {
        // replace any \0 by \n
        String log = pythonLog.replace('\0', '\n');
        int length = log.length();
        // Removes one trailing newline, which a NUL at the end of the line would have produced, so
        // the entry does not end in an empty line.
        if (length > 0 && log.charAt(length - 1) == '\n') {
            log = log.substring(0, length - 1);
        }

        Matcher pythonErrorMatcher = PYTHON_ERROR_PATTERN.matcher(log);
        Matcher logLevelMatcher = LOG_MESSAGE_LOG_LEVEL_PATTERN.matcher(log);

        String logLevelStr;
        if (pythonErrorMatcher.find()) {
            logLevelStr = PythonLogLevel.ERROR.toString();
        } else if (logLevelMatcher.find()) {
            logLevelStr = logLevelMatcher.group();
        } else {
            logLevelStr = DEFAULT_LOG_LEVEL.name();
        }
        // INFO is passed as the fallback for text that does not map to a level.
        Level logLevel = PythonLogLevel.toLevel(logLevelStr, DEFAULT_LOG_LEVEL);

        // Only these five levels are written, each only when the logger has it enabled; any other
        // outcome writes nothing.
        if (pythonLogger.isDebugEnabled() && Level.DEBUG.equals(logLevel)) {
            pythonLogger.debug(log);
        } else if (pythonLogger.isInfoEnabled() && Level.INFO.equals(logLevel)) {
            pythonLogger.info(log);
        } else if (pythonLogger.isWarnEnabled() && Level.WARN.equals(logLevel)) {
            pythonLogger.warn(log);
        } else if (pythonLogger.isErrorEnabled() && Level.ERROR.equals(logLevel)) {
            pythonLogger.error(log);
        } else if (pythonLogger.isTraceEnabled() && Level.TRACE.equals(logLevel)) {
            pythonLogger.trace(log);
        }
    }
}
