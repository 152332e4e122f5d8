package com.dorsadex.automl.ml.bridge.python.image;

import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.util.Map;
import java.util.Optional;

/**
 * An image pipeline run by Python, which processes one document at a time.
 */
public interface PythonImagePipelineBridge {

    Optional<Map<String, Object>> process(Document document);
}
