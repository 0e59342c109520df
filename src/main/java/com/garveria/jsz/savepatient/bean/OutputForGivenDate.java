package com.garveria.jsz.savepatient.bean;

/**
 * Pairs one measured value with its unit, both as strings, with no conversion or check between
 * them.
 */
public class OutputForGivenDate {
    private String measureValue;
    private String unit;

    public String getMeasureValue() {
        return measureValue;
    }

    public void setMeasureValue(String measureValue) {
        this.measureValue = measureValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
