/*
 * Sink taking instances one at a time, with a separate finish step.
 */
package com.dorsadex.mlbridge.ml;

import com.dorsadex.mlbridge.instance.Instance;

public interface DataWriter<T> {

    void write(Instance<T> instance);

    void finish();
}
