/*
 * Describes one measure item's allowed range, defaults and reference bounds as eleven Strings. No
 * numbers are parsed and no relation is checked, so min may exceed max, and unset fields read as
 * null.
 */
package com.garveria.jsz.savepatient.entity;

public class MeasureItemListData {
    /**
     * Defaults come in a numbered pair, as do the reference ranges. Nothing in this class ties
     * defaultValue1 to reference1 or defaultValue2 to reference2.
     */
    private String defaultValue1;
    private String defaultValue2;
    /**
     * minValue and maxValue are text, so comparisons must parse first: as strings, "10" sorts
     * before "9".
     */
    private String maxValue;
    private String measureItemCode;
    private String minValue;
    private String name;
    /**
     * Each reference range is a separate min/max pair of Strings, with no check that min is at
     * most max.
     */
    private String reference1MaxValue;
    private String reference1MinValue;
    private String reference2MaxValue;
    private String reference2MinValue;
    /**
     * stepLength is text too. Stepping from "0" by "0.5" requires parsing both values, giving 0.0,
     * 0.5, 1.0 and so on.
     */
    private String stepLength;

    public String getDefaultValue1() {
        return defaultValue1;
    }

    public void setDefaultValue1(String defaultValue1) {
        this.defaultValue1 = defaultValue1;
    }

    public String getDefaultValue2() {
        return defaultValue2;
    }

    public void setDefaultValue2(String defaultValue2) {
        this.defaultValue2 = defaultValue2;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMeasureItemCode() {
        return measureItemCode;
    }

    public void setMeasureItemCode(String measureItemCode) {
        this.measureItemCode = measureItemCode;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReference1MaxValue() {
        return reference1MaxValue;
    }

    public void setReference1MaxValue(String reference1MaxValue) {
        this.reference1MaxValue = reference1MaxValue;
    }

    public String getReference1MinValue() {
        return reference1MinValue;
    }

    public void setReference1MinValue(String reference1MinValue) {
        this.reference1MinValue = reference1MinValue;
    }

    public String getReference2MaxValue() {
        return reference2MaxValue;
    }

    public void setReference2MaxValue(String reference2MaxValue) {
        this.reference2MaxValue = reference2MaxValue;
    }

    public String getReference2MinValue() {
        return reference2MinValue;
    }

    public void setReference2MinValue(String reference2MinValue) {
        this.reference2MinValue = reference2MinValue;
    }

    public String getStepLength() {
        return stepLength;
    }

    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }
}
