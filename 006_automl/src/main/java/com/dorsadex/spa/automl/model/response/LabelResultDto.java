/*
 * The results for one label of a classified document.
 */
package com.dorsadex.spa.automl.model.response;

import com.dorsadex.vds.sdk.nlp.component.statistics.model.ResultType;

import java.util.List;
import java.util.Objects;

/**
 * Value object whose equals and hashCode use both the label and the result list, so the order of
 * the list matters.
 */
public class LabelResultDto {
    private String label;
    private List<ResultType> result;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ResultType> getResult() {
        return result;
    }

    public void setResult(List<ResultType> result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check makes equality hold only between objects of exactly this class.
        if (o == null || getClass() != o.getClass()) return false;
        LabelResultDto that = (LabelResultDto) o;
        return Objects.equals(label, that.label) &&
                Objects.equals(result, that.result);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, result);
    }
}
