/*
 * Carries one measurement record as mutable fields: ids, item code, name, unit, times and day
 * count as text, plus two float readings. Each setter stores its argument without checks, and
 * nothing links one field to another, so callers must fill every field they later read.
 */
package com.garveria.jsz.savepatient.bean;

public class MeasureRecBeanNew {

    private String continuousDays;
    private String createTime;
    private String measureItemCode;
    private String measureRecId;
    private String measureTime;
    /**
     * Primitive float starting at 0, so an unset reading and a real reading of 0 look the same
     * through getMeasureValue; it can never be null.
     */
    private float measureValue=0;
    /**
     * Second reading kept apart from measureValue with the same 0 default; no code here derives
     * one from the other.
     */
    private float measureValue2=0;
    private String name;
    private String patientId;
    private String unit;

    public String getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(String continuousDays) {
        this.continuousDays = continuousDays;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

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

    public float getMeasureValue() {
        return measureValue;
    }

    public void setMeasureValue(float measureValue) {
        this.measureValue = measureValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getMeasureValue2() {
        return measureValue2;
    }

    public void setMeasureValue2(float measureValue2) {
        this.measureValue2 = measureValue2;
    }
}
