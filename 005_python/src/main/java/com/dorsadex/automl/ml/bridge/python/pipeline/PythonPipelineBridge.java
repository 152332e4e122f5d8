package com.dorsadex.automl.ml.bridge.python.pipeline;

import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.util.Map;
import java.util.Optional;

/**
 * A model pipeline run by Python: trained by fit, applied by predict, and generate for its
 * generation step.
 */
public interface PythonPipelineBridge {

    void fit();

    void fit(Map<String, Object> params);

    Optional<Map<String, Object>> predict(Document document);

    void generate();
}
