package com.dorsadex.automl.model.info;

/**
 * A configured post-processor: the class to run.
 */
public class PostProcessorConfig {
    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
