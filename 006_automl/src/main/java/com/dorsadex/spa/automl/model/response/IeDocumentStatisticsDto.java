/*
 * Extends the base document statistics with two lists, plain field results and grouped field
 * results, where each group carries its own child results. Both lists start null and are set only
 * through setters. Equality and hashing combine the base fields with both lists.
 */
package com.dorsadex.spa.automl.model.response;

import java.util.List;
import java.util.Objects;

public class IeDocumentStatisticsDto extends DocumentStatisticsDto {

    private List<FieldResultDto> fieldResults;
    private List<GroupFieldResultDto> groupFieldResults;

    public List<FieldResultDto> getFieldResults() {
        return fieldResults;
    }

    public void setFieldResults(List<FieldResultDto> fieldResults) {
        this.fieldResults = fieldResults;
    }

    public List<GroupFieldResultDto> getGroupFieldResults() {
        return groupFieldResults;
    }

    public void setGroupFieldResults(List<GroupFieldResultDto> groupFieldResults) {
        this.groupFieldResults = groupFieldResults;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base fields are checked first, so a mismatch there returns false before either list is
        // walked.
        if (!super.equals(o)) return false;
        IeDocumentStatisticsDto that = (IeDocumentStatisticsDto) o;
        // Both lists are compared element by element in order, so the same results listed
        // differently make the objects unequal.
        return Objects.equals(fieldResults, that.fieldResults) &&
                Objects.equals(groupFieldResults, that.groupFieldResults);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), fieldResults, groupFieldResults);
    }
}
