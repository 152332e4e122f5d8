/*
 * Reply of a start-training call: the id to read the training back with.
 */
package com.dorsadex.spa.automl.model.response;

public class TrainingResponse {
    private String trainingId;

    public String getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }
}
