/*
 * Mutable data holder for one medication dose plan together with its latest dose date. All
 * nineteen fields are Strings reached through plain getters and setters that neither check nor
 * convert values. Several values come as code and name pairs, such as dosageUnitCode with
 * dosageUnitName, frequencyCode with frequencyName, directionCode with directionName and usageCode
 * with usageName. Setting a code does not update its name, so a caller changing one must set both
 * to keep them matching.
 */
package com.garveria.jsz.savepatient.bean;

public class DosePlanListAndLatestDoseDate {

    private String planId;
    private String medicineTradeId;
    /**
     * dosage, doseCountPerDay and doseInterval are held as text, so any arithmetic on them needs
     * parsing first, and the caller must handle a null or empty value before that parse.
     */
    private String dosage;
    private String dosageUnitCode;
    private String doseCountPerDay;
    private String frequencyCode;
    private String directionCode;
    private String weekDay;
    private String doseInterval;
    private String state;
    /**
     * No date format is enforced here; comparing two of these as strings orders them by date only
     * if both use the same zero-padded layout.
     */
    private String latestDoseDate;
    private String imageUri;
    private String tradeName;
    private String usageCode;
    /**
     * These display names sit apart from the codes declared above; nothing here derives one from
     * the other.
     */
    private String dosageUnitName;
    private String frequencyName;
    private String directionName;
    private String usageName;
    private String spec;

    public String getDosageUnitName() {
        return dosageUnitName;
    }

    public void setDosageUnitName(String dosageUnitName) {
        this.dosageUnitName = dosageUnitName;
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

    /**
     * Returns whatever was last set, or null if setUsageName was never called.
     */
    public String getUsageName() {
        return usageName;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public String getDoseInterval() {
        return doseInterval;
    }

    public void setDoseInterval(String doseInterval) {
        this.doseInterval = doseInterval;
    }

    public String getLatestDoseDate() {
        return latestDoseDate;
    }

    public void setLatestDoseDate(String latestDoseDate) {
        this.latestDoseDate = latestDoseDate;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public String getMedicineTradeId() {
        return medicineTradeId;
    }

    public void setMedicineTradeId(String medicineTradeId) {
        this.medicineTradeId = medicineTradeId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getDoseCountPerDay() {
        return doseCountPerDay;
    }

    public void setDoseCountPerDay(String doseCountPerDay) {
        this.doseCountPerDay = doseCountPerDay;
    }

    public String getDosageUnitCode() {
        return dosageUnitCode;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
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

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
