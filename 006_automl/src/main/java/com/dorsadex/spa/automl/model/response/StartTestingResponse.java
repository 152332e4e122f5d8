/*
 * Carries a single string testing identifier; equality, hashing and the string form depend on that
 * identifier alone, so two responses with the same id are interchangeable.
 */
package com.dorsadex.spa.automl.model.response;

import com.google.common.base.MoreObjects;

import java.util.Objects;

public class StartTestingResponse {

    private String testingId;

    public String getTestingId() {
        return testingId;
    }

    public void setTestingId(String testingId) {
        this.testingId = testingId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StartTestingResponse that = (StartTestingResponse) o;
        return Objects.equals(testingId, that.testingId);
    }

    @Override
    public int hashCode() {
        // With a null id this yields 31, the hash of a one-element array holding null.
        return Objects.hash(testingId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("testingId", testingId)
                .toString();
    }
}
