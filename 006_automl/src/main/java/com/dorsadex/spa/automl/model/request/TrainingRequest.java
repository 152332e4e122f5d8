/*
 * Holds the JSON body for starting a training: its id, the artifact id, the training set id and a
 * free-form parameters map. Setters return this, so a request can be built in one chained
 * expression. equals, hashCode and toString cover all four fields.
 */
package com.dorsadex.spa.automl.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TrainingRequest {
    @JsonProperty("id")
    private String id;

    @JsonProperty("artifactId")
    private String artifactId;

    /**
     * Starts as an empty HashMap, so getParameters can be filled in place without a setter call.
     * It is null only after setParameters(null).
     */
    @JsonProperty("parameters")
    private Map<String, Object> parameters = new HashMap<>();

    @JsonProperty("trainSetId")
    private String trainSetId;

    public String getId() {
        return id;
    }

    public TrainingRequest setId(String id) {
        this.id = id;
        return this;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public TrainingRequest setArtifactId(String artifactId) {
        this.artifactId = artifactId;
        return this;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    /**
     * Keeps the given map itself, not a copy, so later changes by the caller show up in this
     * request and in its hashCode.
     */
    public TrainingRequest setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrainingRequest that = (TrainingRequest) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(artifactId, that.artifactId) &&
                Objects.equals(parameters, that.parameters) &&
                Objects.equals(trainSetId, that.trainSetId);
    }

    public String getTrainSetId() {
        return trainSetId;
    }

    public TrainingRequest setTrainSetId(String trainSetId) {
        this.trainSetId = trainSetId;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, artifactId, parameters, trainSetId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("artifactId", artifactId)
                .add("parameters", parameters)
                .add("trainSetId", trainSetId)
                .toString();
    }
}
