/*
 * Holds the data for one dose entry: medicine trade name and image uri, dosage and its unit, usage
 * and direction, a planned dose time and plan time id, repertory and taken. It implements
 * Serializable and every field is a String, int or long, so default Java serialization can write
 * the whole object without extra handling. Values are stored and returned as given, with no
 * parsing of dosage or time.
 */
package com.garveria.jsz.savepatient.entity;

import java.io.Serializable;

public class TodoAndDone implements Serializable {
    private String directionName;
    /**
     * dosage is text; any arithmetic on it needs parsing first, and its unit is held separately in
     * dosageUnitName.
     */
    private String dosage;
    private String dosageUnitName;
    private String doseRecId;
    private String imageUri;
    private String medicineTradeName;
    /**
     * num is a primitive int defaulting to 0, so an unset count reads as zero.
     */
    private int num;
    private String planDoseTime;
    /**
     * planTimeId is a long defaulting to 0L, not a String like doseRecId, so it compares
     * numerically without parsing but can never be null; an unset id reads as 0.
     */
    private long planTimeId;
    private String repertory;
    /**
     * taken is a String rather than a boolean, so callers must compare its text themselves; null
     * means it was never set.
     */
    private String taken;
    private String usageCode;
    private String usageName;

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDosageUnitName() {
        return dosageUnitName;
    }

    public void setDosageUnitName(String dosageUnitName) {
        this.dosageUnitName = dosageUnitName;
    }

    public String getDoseRecId() {
        return doseRecId;
    }

    public void setDoseRecId(String doseRecId) {
        this.doseRecId = doseRecId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getMedicineTradeName() {
        return medicineTradeName;
    }

    public void setMedicineTradeName(String medicineTradeName) {
        this.medicineTradeName = medicineTradeName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPlanDoseTime() {
        return planDoseTime;
    }

    public void setPlanDoseTime(String planDoseTime) {
        this.planDoseTime = planDoseTime;
    }

    public long getPlanTimeId() {
        return planTimeId;
    }

    public void setPlanTimeId(long planTimeId) {
        this.planTimeId = planTimeId;
    }

    public String getRepertory() {
        return repertory;
    }

    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }

    public String getTaken() {
        return taken;
    }

    public void setTaken(String taken) {
        this.taken = taken;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public String getUsageName() {
        return usageName;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }
}
