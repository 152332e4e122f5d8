/*
 * One page of a listing: its elements and the number of elements in the whole listing.
 */
package com.dorsadex.spa.automl.model.response;

import java.util.List;

public class Page<T> {
    private List<T> content;
    private long totalElements;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }
}
