/*
 * Reply of a start-retraining call: the id to read the retraining state with.
 */
package com.dorsadex.spa.automl.model.response;

public class StartRetrainingResponse {
    private String retrainingId;

    public String getRetrainingId() {
        return retrainingId;
    }

    public void setRetrainingId(String retrainingId) {
        this.retrainingId = retrainingId;
    }
}
