/*
 * Sink taking a whole list of instances per call, with a finish step.
 */
package com.dorsadex.mlbridge.ml;

import com.dorsadex.mlbridge.instance.Instance;

import java.util.List;

public interface SequenceDataWriter<T> {

    void write(List<Instance<T>> instances);

    void finish();
}
