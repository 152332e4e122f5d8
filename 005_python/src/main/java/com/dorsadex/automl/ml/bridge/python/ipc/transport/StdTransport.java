package com.dorsadex.automl.ml.bridge.python.ipc.transport;

import com.dorsadex.automl.ml.bridge.python.ipc.Message;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Talks to a child process over its standard streams: each message is one JSON line on its stdin,
 * and each reply one JSON line on its stdout.
 */
public class StdTransport {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Writer writer;
    private final BufferedReader reader;

    public StdTransport(Process process) {
        this.writer = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        this.reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    public void send(Message message) throws IOException {
        writer.write(MAPPER.writeValueAsString(message));
        writer.write('\n');
        writer.flush();
    }

    public Message receive() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("Python process closed its output");
        }
        return MAPPER.readValue(line, Message.class);
    }
}
