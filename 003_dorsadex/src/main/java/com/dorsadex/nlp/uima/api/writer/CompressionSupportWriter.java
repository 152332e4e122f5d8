/*
 * Lets a writer be told whether to compress the features it writes.
 */
package com.dorsadex.nlp.uima.api.writer;

public interface CompressionSupportWriter {

    void setCompression(boolean compressFeatures);
}
