/*
 * Holds one medication-reminder record as eleven String properties, each with a plain getter and
 * setter that store and return the value unchanged. Nothing is validated, parsed or defaulted, so
 * each property stays null until its setter runs and may hold any text, including an empty string.
 */
package com.garveria.jsz.savepatient.entity;

public class Medication_reminders_content {
    /**
     * Declared apart from the other fields, but its accessors behave like the rest, and
     * declaration order has no effect on the object.
     */
    private String dosageUnitCode;

    public String getDosageUnitCode() {
        return dosageUnitCode;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    /**
     * Times, ids and amounts are all kept as text; for example, a dosage of "2" is stored as the
     * string "2" and is never checked as a number.
     */
    private String planDoseTime;
    private String dosage;
    /**
     * Kept as a String rather than a boolean, so it can be null, empty or any text; this class
     * does no conversion.
     */
    private String taken;
    private String planId;
    private String directionName;
    private String planTimeId;
    private String medicineTradeName;
    private String doseRecId;
    private String imageUri;
    private String dosageUnitName;

    public String getPlanDoseTime() {
        return planDoseTime;
    }

    public void setPlanDoseTime(String planDoseTime) {
        this.planDoseTime = planDoseTime;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getTaken() {
        return taken;
    }

    public void setTaken(String taken) {
        this.taken = taken;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public String getPlanTimeId() {
        return planTimeId;
    }

    public void setPlanTimeId(String planTimeId) {
        this.planTimeId = planTimeId;
    }

    public String getMedicineTradeName() {
        return medicineTradeName;
    }

    public void setMedicineTradeName(String medicineTradeName) {
        this.medicineTradeName = medicineTradeName;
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

    public String getDosageUnitName() {
        return dosageUnitName;
    }

    public void setDosageUnitName(String dosageUnitName) {
        this.dosageUnitName = dosageUnitName;
    }
}
