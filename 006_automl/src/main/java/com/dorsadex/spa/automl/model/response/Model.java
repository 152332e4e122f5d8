/*
 * A model known to the AutoML platform, with the artifact it was trained for and its status.
 */
package com.dorsadex.spa.automl.model.response;

public class Model {
    private String id;
    private String artifactId;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
