/*
 * Describes an answer format: a numeric range, a list of options, a precision and a unit, all set
 * and read through plain accessors.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class Question {
    /**
     * Both bounds are doubles defaulting to 0.0, so an unset range reads as 0.0 to 0.0,
     * indistinguishable from an explicit zero.
     */
    private double maxValue;
    private double minValue;
    private List<String> options;
    private String precision;
    private String unit;

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    /**
     * Returns the stored list itself, so adding or removing options through it changes this
     * Question.
     */
    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
