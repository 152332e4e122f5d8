/*
 * Mutable bean for the outcome of one named field group: a list of result types, an evaluation
 * type, two tab counts and the results of the fields inside the group. Every field starts null and
 * is filled only through its setter, and getters hand back the stored references unchanged.
 * Equality and hashing cover all six fields, so two groups differ as soon as any nested child
 * result differs.
 */
package com.dorsadex.spa.automl.model.response;

import com.dorsadex.vds.sdk.nlp.component.statistics.StatisticsEvaluationType;
import com.dorsadex.vds.sdk.nlp.component.statistics.model.ResultType;

import java.util.List;
import java.util.Objects;

public class GroupFieldResultDto {
    private String groupName;
    /**
     * Compared positionally in equals, so order matters as well as content.
     */
    private List<ResultType> result;
    private StatisticsEvaluationType type;
    /**
     * Boxed so a count can be absent; null differs from zero here, and equals uses Objects.equals
     * so two nulls still match.
     */
    private Integer goldTabNumber;
    private Integer extractedTabNumber;
    private List<FieldResultDto> childResults;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<FieldResultDto> getChildResults() {
        return childResults;
    }

    public void setChildResults(List<FieldResultDto> childResults) {
        this.childResults = childResults;
    }

    public List<ResultType> getResult() {
        return result;
    }

    public void setResult(List<ResultType> result) {
        this.result = result;
    }

    public StatisticsEvaluationType getType() {
        return type;
    }

    public void setType(StatisticsEvaluationType type) {
        this.type = type;
    }

    public Integer getGoldTabNumber() {
        return goldTabNumber;
    }

    public void setGoldTabNumber(Integer goldTabNumber) {
        this.goldTabNumber = goldTabNumber;
    }

    public Integer getExtractedTabNumber() {
        return extractedTabNumber;
    }

    public void setExtractedTabNumber(Integer extractedTabNumber) {
        this.extractedTabNumber = extractedTabNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupFieldResultDto that = (GroupFieldResultDto) o;
        return Objects.equals(groupName, that.groupName) &&
                Objects.equals(result, that.result) &&
                type == that.type &&
                Objects.equals(goldTabNumber, that.goldTabNumber) &&
                Objects.equals(extractedTabNumber, that.extractedTabNumber) &&
                Objects.equals(childResults, that.childResults);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping the two consistent when the
        // bean is used as a map key or set element.
        return Objects.hash(groupName, result, type, goldTabNumber, extractedTabNumber, childResults);
    }
}
