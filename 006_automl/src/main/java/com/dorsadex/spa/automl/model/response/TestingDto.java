/*
 * A testing as the platform keeps it: its ids and its status.
 */
package com.dorsadex.spa.automl.model.response;

/**
 * Has no equals or hashCode, unlike the result DTOs, so instances compare by identity.
 */
public class TestingDto {
    private String id;
    private String modelId;
    private String testSetId;
    /**
     * Kept as a free-form string with no check on its values.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
