/*
 * Holds the JSON body for the start-retraining call, naming the existing model and the new model
 * by id. It can be filled through setters or assembled with the nested Builder. equals, hashCode
 * and toString all cover both fields.
 */
package com.dorsadex.spa.automl.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.Objects;

public class StartRetrainingRequest {
    @JsonProperty("oldModelId")
    private String oldModelId;
    @JsonProperty("newModelId")
    private String newModelId;

    public String getOldModelId() {
        return oldModelId;
    }

    public String getNewModelId() {
        return newModelId;
    }

    public void setOldModelId(String oldModelId) {
        this.oldModelId = oldModelId;
    }

    public void setNewModelId(String newModelId) {
        this.newModelId = newModelId;
    }

    /**
     * Two requests are equal only when both ids match, and two null ids count as equal. The
     * exact-class check keeps subclasses unequal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StartRetrainingRequest that = (StartRetrainingRequest) o;
        return Objects.equals(oldModelId, that.oldModelId) &&
                Objects.equals(newModelId, that.newModelId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(oldModelId, newModelId);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the two ids and copies them into a new request on each build call, so one builder
     * can produce several independent requests.
     */
    public static class Builder {
        private String oldModelId;
        private String newModelId;

        /**
         * Private, so builders come only from StartRetrainingRequest.builder().
         */
        private Builder() {
        }

        public Builder oldModelId(String oldModelId) {
            this.oldModelId = oldModelId;
            return this;
        }

        public Builder newModelId(String newModelId) {
            this.newModelId = newModelId;
            return this;
        }

        public StartRetrainingRequest build() {
            StartRetrainingRequest startRetrainingRequest = new StartRetrainingRequest();
            startRetrainingRequest.oldModelId = this.oldModelId;
            startRetrainingRequest.newModelId = this.newModelId;
            return startRetrainingRequest;
        }
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("oldModelId", oldModelId)
                .add("newModelId", newModelId)
                .toString();
    }
}
