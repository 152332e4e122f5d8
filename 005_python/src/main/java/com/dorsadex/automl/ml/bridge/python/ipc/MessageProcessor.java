package com.dorsadex.automl.ml.bridge.python.ipc;

import com.dorsadex.automl.ml.bridge.python.ipc.transport.StdTransport;

import java.io.IOException;

/**
 * Sends a message and waits for the one reply to it.
 */
public class MessageProcessor {
    private final StdTransport transport;

    public MessageProcessor(StdTransport transport) {
        this.transport = transport;
    }

    public Message request(Message message) throws IOException {
        transport.send(message);
        return transport.receive();
    }
}
