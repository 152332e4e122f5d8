/*
 * Statistics of one model on one test set, by statistic name.
 */
package com.dorsadex.spa.automl.model.response;

import java.util.Map;

/**
 * Plain holder with no equals or hashCode, so two instances with the same ids compare only by
 * identity.
 */
public class ModelTestStatistics {
    private String modelId;
    private String testSetId;
    private Map<String, Object> statistics;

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

    public Map<String, Object> getStatistics() {
        return statistics;
    }

    /**
     * The caller's map is stored as is, so later changes to it show through getStatistics.
     */
    public void setStatistics(Map<String, Object> statistics) {
        this.statistics = statistics;
    }
}
