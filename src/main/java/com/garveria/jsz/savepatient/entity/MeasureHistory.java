/*
 * Holds one measurement record as four Strings with plain getters and setters and no conversion.
 */
package com.garveria.jsz.savepatient.entity;

public class MeasureHistory {
    /**
     * imageData is a String, so any binary content must already be in text form when set.
     */
    private String imageData;
    private String measureItemCode;
    private String measureItemName;
    /**
     * measureTime is text, so sorting by it is a string comparison unless it is parsed first.
     */
    private String measureTime;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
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
}
