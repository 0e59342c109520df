/*
 * Holds one measurement item's history as string fields: an item code and name, date and time
 * text, two value slots, a text form and a unit. Nothing is parsed or combined here.
 */
package com.garveria.jsz.savepatient.entity;

public class HistoryImageWeek {

    private String measureItemCode;
    private String measureItemName;
    /**
     * A single string despite the list-like name; how the dates inside it are separated is not
     * handled in this class.
     */
    private String measureDateList;
    private String measureTime;
    private String measureValue;
    /**
     * A second value slot beside measureValue. The two are set independently, and this one stays
     * null if only one value is given.
     */
    private String measureValue2;
    /**
     * measureText is stored apart from the value slots and is not built from them.
     */
    private String measureText;
    private String unit;

    public String getMeasureDateList() {
        return measureDateList;
    }

    public void setMeasureDateList(String measureDateList) {
        this.measureDateList = measureDateList;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
