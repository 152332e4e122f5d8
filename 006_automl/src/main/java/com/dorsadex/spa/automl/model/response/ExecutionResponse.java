/*
 * Reply of an execute-model call: the model pipeline's output as one string.
 */
package com.dorsadex.spa.automl.model.response;

public class ExecutionResponse {
    private String result;

    public String getResult() {
        return result;
    }

    public ExecutionResponse setResult(String result) {
        this.result = result;
        return this;
    }
}
