/*
 * A training as the platform keeps it: its ids, its status and the parameters it was started with.
 */
package com.dorsadex.spa.automl.model.response;

import java.util.Map;

/**
 * Plain bean: every field starts null and changes only through its setter, and no field is checked
 * or required.
 */
public class TrainingDetails {
    private String id;
    private String artifactId;
    private String trainSetId;
    private String status;
    /**
     * Values come back as plain objects, and the client test expects epochs 3 to compare equal to
     * Map.of("epochs", 3), which holds an Integer.
     */
    private Map<String, Object> parameters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getTrainSetId() {
        return trainSetId;
    }

    public void setTrainSetId(String trainSetId) {
        this.trainSetId = trainSetId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show through
     * getParameters.
     */
    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}
