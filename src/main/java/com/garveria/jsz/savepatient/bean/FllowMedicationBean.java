/*
 * Carries one medication entry as eighteen independent string fields, each read and written only
 * through its own getter and setter. Codes such as directionCode, frequencyCode, usageCode,
 * dosageUnitCode and totalUnitCode are stored exactly as given. Nothing here turns them into
 * names, and no field is computed from another.
 */
package com.garveria.jsz.savepatient.bean;

/**
 * Only the implicit no-argument constructor exists, so all fields are null until set.
 */
public class FllowMedicationBean {

    /**
     * medicineName and tradeName are separate fields; setting one leaves the other null.
     */
    private String medicineName;

    private String tradeName;
    private String ddname;
    private String cfname;
    private String muname;
    private String duname;
    private String puname;
    private String directionCode;
    /**
     * dosage and total are strings, so values such as "0.5" or "" are kept as they are. Callers
     * that need numbers must parse them and handle failures. Nothing ties dosage to dosageUnitCode
     * or total to totalUnitCode.
     */
    private String dosage;
    private String dosageUnitCode;
    /**
     * followUpRecId and recId are independent identifiers, with no check that either is present or
     * that they differ.
     */
    private String followUpRecId;
    private String frequencyCode;
    private String medicineTradeId;
    private String recId;
    private String spec;
    private String total;
    private String totalUnitCode;
    private String usageCode;

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getDdname() {
        return ddname;
    }

    public void setDdname(String ddname) {
        this.ddname = ddname;
    }

    public String getCfname() {
        return cfname;
    }

    public void setCfname(String cfname) {
        this.cfname = cfname;
    }

    public String getMuname() {
        return muname;
    }

    public void setMuname(String muname) {
        this.muname = muname;
    }

    public String getDuname() {
        return duname;
    }

    public void setDuname(String duname) {
        this.duname = duname;
    }

    public String getPuname() {
        return puname;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }

    public String getDirectionCode() {
        return directionCode;
    }

    public void setDirectionCode(String directionCode) {
        this.directionCode = directionCode;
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

    public String getFollowUpRecId() {
        return followUpRecId;
    }

    public void setFollowUpRecId(String followUpRecId) {
        this.followUpRecId = followUpRecId;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public String getMedicineTradeId() {
        return medicineTradeId;
    }

    public void setMedicineTradeId(String medicineTradeId) {
        this.medicineTradeId = medicineTradeId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalUnitCode() {
        return totalUnitCode;
    }

    public void setTotalUnitCode(String totalUnitCode) {
        this.totalUnitCode = totalUnitCode;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }
}
