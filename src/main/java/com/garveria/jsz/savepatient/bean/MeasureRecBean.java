/*
 * Records one measurement: item code, record id, time, name, unit and up to two values, all as
 * strings. Getters and setters read and write the fields directly, with no parsing or validation,
 * so an empty or malformed value passes through unchanged.
 */
package com.garveria.jsz.savepatient.bean;

public class MeasureRecBean {
    private String measureItemCode;
    private String measureRecId;
    private String measureTime;
    /**
     * Primary reading, kept as text, so callers must parse it before doing arithmetic.
     */
    private String measureValue;
    /**
     * Second reading of the same record; it stays null when only one value is set, since nothing
     * here requires it.
     */
    private String measureValue2;
    private String name;
    private String unit;

    public String getMeasureItemCode() {
        return measureItemCode;
    }

    public void setMeasureItemCode(String measureItemCode) {
        this.measureItemCode = measureItemCode;
    }

    public String getMeasureRecId() {
        return measureRecId;
    }

    public void setMeasureRecId(String measureRecId) {
        this.measureRecId = measureRecId;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getMeasureValue() {
        return measureValue;
    }

    public void setMeasureValue(String measureValue) {
        this.measureValue = measureValue;
    }

    public String getMeasureValue2() {
        return measureValue2;
    }

    public void setMeasureValue2(String measureValue2) {
        this.measureValue2 = measureValue2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
