package com.dorsadex.vds.util;

import com.dorsadex.vds.nlp.uima.model.lifecycle.ComponentContext;

import java.nio.file.Path;
import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The directories of the local service: the model directory, which is handed to the component
 * context so model resources resolve against it, and the base directory of execution outputs.
 */
@Component
public class PathConfiguration {

    @Value("${vds.model-dir}")
    private Path modelDir;

    @Value("${vds.output-dir}")
    private Path outputDir;

    @PostConstruct
    public void init() {
        ComponentContext.getInstance().setParameter(ComponentContext.MODEL_PATH, modelDir);
    }

    public Path getModelDir() {
        return modelDir;
    }

    public Path getOutputDir(String modelId) {
        return outputDir.resolve(modelId);
    }
}
