/*
 * Body of a start-testing call: the model to test and the test set to test it on.
 */
package com.dorsadex.spa.automl.model.response;

public class StartTestingRequest {
    private String modelId;
    private String testSetId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getTestSetId() {
        return testSetId;
    }

    public void setTestSetId(String testSetId) {
        this.testSetId = testSetId;
    }
}
