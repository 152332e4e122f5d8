/*
 * The results for one extracted field of a document and how they were evaluated.
 */
package com.dorsadex.spa.automl.model.response;

import com.dorsadex.vds.sdk.nlp.component.statistics.StatisticsEvaluationType;
import com.dorsadex.vds.sdk.nlp.component.statistics.model.ResultType;

import java.util.List;
import java.util.Objects;

/**
 * Value object for one field's results. equals and hashCode both use all three fields, so two
 * instances with the same field name but different results are not equal.
 */
public class FieldResultDto {
    private String fieldName;
    /**
     * Compared with List.equals, so the same results in a different order make the objects
     * unequal.
     */
    private List<ResultType> result;
    /**
     * Compared with == in equals, not with equals.
     */
    private StatisticsEvaluationType type;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means that an instance of a subclass never equals a plain
        // FieldResultDto.
        if (o == null || getClass() != o.getClass()) return false;
        FieldResultDto that = (FieldResultDto) o;
        return Objects.equals(fieldName, that.fieldName) &&
                Objects.equals(result, that.result) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, result, type);
    }
}
