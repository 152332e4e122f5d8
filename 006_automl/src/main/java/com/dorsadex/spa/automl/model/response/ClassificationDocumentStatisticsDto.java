/*
 * Adds a list of per-label results to the base document statistics, and extends equality and
 * hashing to cover that list.
 */
package com.dorsadex.spa.automl.model.response;

import java.util.List;
import java.util.Objects;

public class ClassificationDocumentStatisticsDto extends DocumentStatisticsDto {

    private List<LabelResultDto> labelResults;

    public List<LabelResultDto> getLabelResults() {
        return labelResults;
    }

    public void setLabelResults(List<LabelResultDto> labelResults) {
        this.labelResults = labelResults;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The getClass check above already rules out base or sibling instances, so only the
        // inherited fields are left for the superclass comparison.
        if (!super.equals(o)) return false;
        ClassificationDocumentStatisticsDto that = (ClassificationDocumentStatisticsDto) o;
        return Objects.equals(labelResults, that.labelResults);
    }

    @Override
    public int hashCode() {
        // Mixes in the superclass hash so that equal objects, which must also agree on base
        // fields, hash alike.
        return Objects.hash(super.hashCode(), labelResults);
    }
}
