/*
 * Carries one measurement entry for a patient under a plan as plain strings: which item was
 * measured and when, one or two values and a text reading, the unit, the next due time, a per-day
 * count, an extra display text and image data. Every field starts null, since the no-arg
 * constructor assigns nothing, and each accessor pair only stores or returns the reference, with
 * no parsing or checks. Numeric-looking values such as measureValue or measureCountPerDay
 * therefore have to be converted by whoever reads them, and a missing value reaches them as null.
 */
package com.garveria.jsz.savepatient.entity;

/**
 * Function:指标详细信息
 */

public class MesureIndex {
    private String planId;//":"1",
    private String patientId;//":"1",
    private String measureItemCode;//":"1",
    private String measureItemName;//":"1",
    private String measureTime;//":"1",
    private String measureValue;//":"1",
    private String measureValue2;//":"1",
    private String measureText;//":"1",
    private String nextMeasureTime;//":"1",
    private String unit;//":"1",

    /**
     * The field this reads is declared further down; Java lets methods use fields declared later
     * in the class, so moving declarations around changes nothing.
     */
    public String getAdditionalDisplayText() {
        return additionalDisplayText;
    }

    public void setAdditionalDisplayText(String additionalDisplayText) {
        this.additionalDisplayText = additionalDisplayText;
    }

    private String measureCountPerDay;
    private String additionalDisplayText;

    public String getMeasureCountPerDay() {
        return measureCountPerDay;
    }

    public void setMeasureCountPerDay(String measureCountPerDay) {
        this.measureCountPerDay = measureCountPerDay;
    }




    /**
     * Nothing is set here, so a caller builds an entry by calling setters one by one, and getters
     * for fields never set return null.
     */
    public MesureIndex() {
    }

    private String imageData;//图片

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getMeasureItemCode() {
        return measureItemCode;
    }

    public void setMeasureItemCode(String measureItemCode) {
        this.measureItemCode = measureItemCode;
    }

    public String getMeasureItemName() {
        return measureItemName;
    }

    public void setMeasureItemName(String measureItemName) {
        this.measureItemName = measureItemName;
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

    public String getMeasureText() {
        return measureText;
    }

    public void setMeasureText(String measureText) {
        this.measureText = measureText;
    }

    public String getNextMeasureTime() {
        return nextMeasureTime;
    }

    public void setNextMeasureTime(String nextMeasureTime) {
        this.nextMeasureTime = nextMeasureTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
