/*
 * Holds automation statistics as a map of named points and an ordered list of chart points, which
 * Jackson reads and writes under the keys "optimalPoints" and "automationChart". There are no
 * setters, so values arrive either through the two-argument constructor or through Jackson filling
 * the annotated fields after the no-argument constructor. Equality, hashing and the string form
 * all cover both fields.
 */
package com.dorsadex.spa.automl.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AutomationRateStatistic {

    @JsonProperty("optimalPoints")
    private Map<String, StatisticsPoint> optimalPoints;
    @JsonProperty("automationChart")
    private List<StatisticsPoint> automationChart;

    /**
     * Leaves both fields null, giving Jackson an instance to fill through the annotated fields.
     */
    public AutomationRateStatistic() {
    }

    public AutomationRateStatistic(Map<String, StatisticsPoint> optimalPoints, List<StatisticsPoint> automationChart) {
        this.automationChart = automationChart;
        this.optimalPoints = optimalPoints;
    }

    /**
     * Returns the stored map itself, so caller changes to it also change this object's equals and
     * hashCode results.
     */
    public Map<String, StatisticsPoint> getOptimalPoints() {
        return optimalPoints;
    }

    public List<StatisticsPoint> getAutomationChart() {
        return automationChart;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AutomationRateStatistic that = (AutomationRateStatistic) o;
        // List equality is positional, so the same chart points in another order make two
        // statistics unequal.
        return Objects.equals(automationChart, that.automationChart) &&
                Objects.equals(optimalPoints, that.optimalPoints);
    }

    @Override
    public int hashCode() {
        return Objects.hash(automationChart, optimalPoints);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("optimalPoints", optimalPoints)
                .add("automationChart", automationChart)
                .toString();
    }
}
