/*
 * The codecs a Message can name; JSON is the only one.
 */
package com.dorsadex.automl.ml.bridge.python.ipc.codec;

public enum CodecType {
    JSON
}
