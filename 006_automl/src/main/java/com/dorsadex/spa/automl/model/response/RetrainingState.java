/*
 * A retraining as the platform keeps it: the model it starts from, the model it makes and its status.
 */
package com.dorsadex.spa.automl.model.response;

public class RetrainingState {
    private String id;
    private String oldModelId;
    private String newModelId;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOldModelId() {
        return oldModelId;
    }

    public void setOldModelId(String oldModelId) {
        this.oldModelId = oldModelId;
    }

    public String getNewModelId() {
        return newModelId;
    }

    public void setNewModelId(String newModelId) {
        this.newModelId = newModelId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
