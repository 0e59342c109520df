/*
 * Plain holder for one indicator record with nine String fields and matching accessors; no method
 * parses, checks or derives anything.
 */
package com.garveria.jsz.savepatient.bean;

public class DialysisIndicatorsBean {

    /**
     * itemCodes and itemValues are two independent Strings; this class does no splitting or
     * matching between them.
     */
    private String itemCodes;
    /**
     * createDateTime and followUpDate are plain text as well, so any date parsing or ordering is
     * left to callers.
     */
    private String createDateTime;
    private String itemValues;
    /**
     * Blood pressure, heart rate, weight and height are held as text, so callers must parse them
     * and handle null when a value was never set.
     */
    private String bloodPressure;
    private String recId;
    private String heartRate;
    private String weight;
    private String height;
    private String followUpDate;

    public String getItemValues() {
        return itemValues;
    }

    public void setItemValues(String itemValues) {
        this.itemValues = itemValues;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getItemCodes() {
        return itemCodes;
    }

    public void setItemCodes(String itemCodes) {
        this.itemCodes = itemCodes;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }
}
