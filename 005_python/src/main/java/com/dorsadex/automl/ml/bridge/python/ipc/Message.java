package com.dorsadex.automl.ml.bridge.python.ipc;

import com.dorsadex.automl.ml.bridge.python.ipc.codec.CodecType;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One message between Java and the Python bridge: the bridge uid, the message type and the data,
 * encoded as the codec says.
 */
public class Message {
    private String uid;
    @JsonProperty("type")
    private String messageType;
    @JsonProperty("codec")
    private CodecType codecType;
    private String data;

    public Message() {
    }

    public Message(String uid, String messageType) {
        this(uid, messageType, null, null);
    }

    public Message(String uid, String messageType, CodecType codecType, String data) {
        this.uid = uid;
        this.messageType = messageType;
        this.codecType = codecType;
        this.data = data;
    }

    public String getUid() {
        return uid;
    }

    public String getMessageType() {
        return messageType;
    }

    public CodecType getCodecType() {
        return codecType;
    }

    public String getData() {
        return data;
    }
}
