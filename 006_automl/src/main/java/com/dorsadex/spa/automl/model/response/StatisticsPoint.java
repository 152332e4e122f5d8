/*
 * One point of an automation-rate chart: at a score threshold, the share of documents automated
 * and the accuracy on them.
 */
package com.dorsadex.spa.automl.model.response;

import com.google.common.base.MoreObjects;

import java.util.Objects;

/**
 * Value object whose equals, hashCode and toString all use the three numbers.
 */
public class StatisticsPoint {
    /**
     * Boxed Doubles, so any of the three may be null, and Objects.equals treats two null values as
     * equal.
     */
    private Double threshold;
    private Double automationRate;
    private Double accuracy;

    public Double getThreshold() {
        return threshold;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    public Double getAutomationRate() {
        return automationRate;
    }

    public void setAutomationRate(Double automationRate) {
        this.automationRate = automationRate;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatisticsPoint that = (StatisticsPoint) o;
        // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal while NaN equals NaN.
        return Objects.equals(threshold, that.threshold) &&
                Objects.equals(automationRate, that.automationRate) &&
                Objects.equals(accuracy, that.accuracy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(threshold, automationRate, accuracy);
    }

    @Override
    public String toString() {
        // Guava renders this as, for example, StatisticsPoint{threshold=0.5, automationRate=0.8,
        // accuracy=0.95}, with null printed for unset values.
        return MoreObjects.toStringHelper(this)
                .add("threshold", threshold)
                .add("automationRate", automationRate)
                .add("accuracy", accuracy)
                .toString();
    }
}
