/*
 * Holds one medication plan record as string fields, each exposed through a getter and setter, and
 * can be written out with Java serialization. Most fields come in code/name pairs (usage,
 * direction, frequency, dosage unit, dose form) that are set independently, so updating a code
 * never refreshes its name. newPlanId and originalPlanId sit beside planId as two more plan
 * identifiers. toString builds a one-line description from a subset of the fields.
 */
package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or renaming members changes it, and streams written before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class GetMedicinePlainBean implements Serializable {
    private String planId;
    private String patientId;
    private String state;
    private String tradeName;
    private String medicineTradeId;
    private String medicineTradeName;
    /**
     * doseFormCode is reached by two accessor pairs, getDosageFormCode/setDosageFormCode and
     * getDoseFormCode/setDoseFormCode. For example, after setDosageFormCode("X"),
     * getDoseFormCode() returns "X".
     */
    private String doseFormCode;
    private String dosageFormName;
    private String spec;
    private String imageUri;
    private String usageCode;
    private String usageName;
    private String directionCode;
    private String directionName;
    private String frequencyCode;
    private String frequencyName;
    /**
     * doseInterval, weekDay and doseCountPerDay are stored as text with no cross-checks. For
     * example, doseCountPerDay "3" does not require three entries in timePoints.
     */
    private String doseInterval;
    private String weekDay;
    private String doseCountPerDay;
    private String dosage;
    private String dosageUnitCode;
    /**
     * doseBeginDate is kept as a string and is never parsed or format-checked here.
     */
    private String doseBeginDate;
    private String timePoints;
    /**
     * Set independently of dosageUnitCode, so the two values can disagree.
     */
    private String dosageUnitName;

    public String getNewPlanId() {
        return newPlanId;
    }

    public void setNewPlanId(String newPlanId) {
        this.newPlanId = newPlanId;
    }

    public String getOriginalPlanId() {
        return originalPlanId;
    }

    public void setOriginalPlanId(String originalPlanId) {
        this.originalPlanId = originalPlanId;
    }

    /**
     * Nothing copies planId into newPlanId or originalPlanId; all three are set separately.
     */
    private String newPlanId;  //新
    private String originalPlanId;  //旧

    /**
     * Kept as text, so no numeric check is made on it.
     */
    private String repertory; //批发库存
    private String vendor; //生产商名称

    @Override
    public String toString() {
        // Plain concatenation, so a null field prints as the word null inside quotes, e.g.
        // planId='null'. Only fields up to timePoints are listed; dosageUnitName, newPlanId,
        // originalPlanId, repertory and vendor do not appear.
        return "GetMedicinePlainBean{" +
                "planId='" + planId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", state='" + state + '\'' +
                ", tradeName='" + tradeName + '\'' +
                ", medicineTradeId='" + medicineTradeId + '\'' +
                ", medicineTradeName='" + medicineTradeName + '\'' +
                ", doseFormCode='" + doseFormCode + '\'' +
                ", dosageFormName='" + dosageFormName + '\'' +
                ", spec='" + spec + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", usageCode='" + usageCode + '\'' +
                ", usageName='" + usageName + '\'' +
                ", directionCode='" + directionCode + '\'' +
                ", directionName='" + directionName + '\'' +
                ", frequencyCode='" + frequencyCode + '\'' +
                ", frequencyName='" + frequencyName + '\'' +
                ", doseInterval='" + doseInterval + '\'' +
                ", weekDay='" + weekDay + '\'' +
                ", doseCountPerDay='" + doseCountPerDay + '\'' +
                ", dosage='" + dosage + '\'' +
                ", dosageUnitCode='" + dosageUnitCode + '\'' +
                ", doseBeginDate='" + doseBeginDate + '\'' +
                ", timePoints='" + timePoints + '\'' +
                '}';
    }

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMedicineTradeId() {
        return medicineTradeId;
    }

    public void setMedicineTradeId(String medicineTradeId) {
        this.medicineTradeId = medicineTradeId;
    }

    public String getMedicineTradeName() {
        return medicineTradeName;
    }

    public void setMedicineTradeName(String medicineTradeName) {
        this.medicineTradeName = medicineTradeName;
    }

    /**
     * Reads the same doseFormCode field that getDoseFormCode returns.
     */
    public String getDosageFormCode() {
        return doseFormCode;
    }

    public void setDosageFormCode(String doseFormCode) {
        this.doseFormCode = doseFormCode;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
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

    public String getDirectionCode() {
        return directionCode;
    }

    public void setDirectionCode(String directionCode) {
        this.directionCode = directionCode;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public String getDoseInterval() {
        return doseInterval;
    }

    public void setDoseInterval(String doseInterval) {
        this.doseInterval = doseInterval;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getDoseCountPerDay() {
        return doseCountPerDay;
    }

    public void setDoseCountPerDay(String doseCountPerDay) {
        this.doseCountPerDay = doseCountPerDay;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDosageUnitCode() {
        return dosageUnitCode;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    public String getDoseBeginDate() {
        return doseBeginDate;
    }

    public void setDoseBeginDate(String doseBeginDate) {
        this.doseBeginDate = doseBeginDate;
    }

    public String getTimePoints() {
        return timePoints;
    }

    public void setTimePoints(String timePoints) {
        this.timePoints = timePoints;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    /**
     * Shares its field with getDosageFormCode/setDosageFormCode, so a write through either pair is
     * seen by both.
     */
    public String getDoseFormCode() {
        return doseFormCode;
    }

    public void setDoseFormCode(String doseFormCode) {
        this.doseFormCode = doseFormCode;
    }

    public void setDosageUnitName(String dosageUnitName) {
        this.dosageUnitName = dosageUnitName;
    }

    public String getDosageUnitName() {
        return dosageUnitName;
    }

    public String getRepertory() {
        return repertory;
    }

    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
