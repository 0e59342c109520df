/*
 * Holds a flat set of string values, each with one getter and one setter and no other logic, so
 * callers can read or replace any value on its own and in any order. No constructor is declared,
 * so the implicit no-argument one leaves every field null until its setter runs. Nothing here
 * converts, trims or checks a value. Counts, amounts, times, dates and measurements all stay in
 * whatever text form the caller supplies. Parsing, range checks and null handling fall to the code
 * that reads them.
 */
package com.garveria.jsz.savepatient.bean;

public class PdSchemeBean {
    /**
     * Kept as a String rather than a number, so code that does arithmetic with it must parse it
     * first. Integer.parseInt would throw on null, an empty string or non-digit text passed to
     * setCatheterCount.
     */
    private String catheterCount;
    /**
     * The three ipd-prefixed values here and ipdAbdomenTime further down form one group, and the
     * apd-prefixed fields form another. The two groups are fully separate, so filling one group
     * neither clears nor copies into the other.
     */
    private String ipdDialyzateAmount;
    private String ipdDialysisWeekDay;
    private String ipdDialysisDayTime;
    private String modifiedBy;
    /**
     * catheterType, catheterTypeText and catheterTypeContent are three separate fields with three
     * separate setters. Nothing here derives one from another, so a caller that updates only the
     * code must also set the matching text fields, or they keep their old values.
     */
    private String catheterTypeContent;
    /**
     * glucoseConcentration, glucoseConcentrationText and glucoseConcentrationContent follow the
     * same pattern as the catheter trio. Each is set independently, and none is computed from the
     * others.
     */
    private String glucoseConcentrationContent;
    private String patientId;
    /**
     * idealWeight and height are plain text with no unit, range or numeric check. A value such as
     * "abc" is stored unchanged.
     */
    private String idealWeight;
    private String createdBy;
    /**
     * createdDate, createdOn, modifiedDate and modifiedOn are four independent strings. No format
     * is enforced, and none is filled in automatically when another setter runs.
     */
    private String createdDate;
    private String modifiedOn;
    private String schemeDate;
    private String apdDialyzateAmount;
    private String apdLongAbdomenTime;
    private String apdAbdomenTime;
    private String remarks;
    private String glucoseConcentration;
    private String schemeId;
    /**
     * dialyzateType and dialyzateTypeText are set separately, so the display text can go out of
     * step with the code if only one setter is called.
     */
    private String dialyzateType;
    private String catheterType;
    /**
     * dialysisMode and dialysisModeText are independent in the same way as the other code and text
     * pairs.
     */
    private String dialysisMode;
    private String height;
    private String ipdAbdomenTime;
    private String userName;
    /**
     * apdDailyExchangeTimesContent is separate from apdDailyExchangeTimes. Setting the count does
     * not fill this field.
     */
    private String apdDailyExchangeTimesContent;
    private String dialyzateTypeText;
    private String createdOn;
    private String glucoseConcentrationText;
    private String catheterTypeText;
    private String dialysisModeText;
    private String apdDailyExchangeTimes;
    private String modifiedDate;

    public String getApdDailyExchangeTimesContent() {
        return apdDailyExchangeTimesContent;
    }

    public void setApdDailyExchangeTimesContent(String apdDailyExchangeTimesContent) {
        this.apdDailyExchangeTimesContent = apdDailyExchangeTimesContent;
    }

    /**
     * Returns null if setCatheterCount has never been called, because the field has no
     * initializer.
     */
    public String getCatheterCount() {
        return catheterCount;
    }

    public void setCatheterCount(String catheterCount) {
        this.catheterCount = catheterCount;
    }

    public String getIpdDialyzateAmount() {
        return ipdDialyzateAmount;
    }

    /**
     * Stores the reference as given, including null or an empty string, with no validation.
     */
    public void setIpdDialyzateAmount(String ipdDialyzateAmount) {
        this.ipdDialyzateAmount = ipdDialyzateAmount;
    }

    public String getIpdDialysisWeekDay() {
        return ipdDialysisWeekDay;
    }

    public void setIpdDialysisWeekDay(String ipdDialysisWeekDay) {
        this.ipdDialysisWeekDay = ipdDialysisWeekDay;
    }

    public String getIpdDialysisDayTime() {
        return ipdDialysisDayTime;
    }

    public void setIpdDialysisDayTime(String ipdDialysisDayTime) {
        this.ipdDialysisDayTime = ipdDialysisDayTime;
    }

    public String getIpdAbdomenTime() {
        return ipdAbdomenTime;
    }

    public void setIpdAbdomenTime(String ipdAbdomenTime) {
        this.ipdAbdomenTime = ipdAbdomenTime;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getApdAbdomenTime() {
        return apdAbdomenTime;
    }

    public void setApdAbdomenTime(String apdAbdomenTime) {
        this.apdAbdomenTime = apdAbdomenTime;
    }

    public String getApdDialyzateAmount() {
        return apdDialyzateAmount;
    }

    public void setApdDialyzateAmount(String apdDialyzateAmount) {
        this.apdDialyzateAmount = apdDialyzateAmount;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getCatheterTypeContent() {
        return catheterTypeContent;
    }

    public void setCatheterTypeContent(String catheterTypeContent) {
        this.catheterTypeContent = catheterTypeContent;
    }

    public String getApdLongAbdomenTime() {
        return apdLongAbdomenTime;
    }

    public void setApdLongAbdomenTime(String apdLongAbdomenTime) {
        this.apdLongAbdomenTime = apdLongAbdomenTime;
    }

    public String getGlucoseConcentrationContent() {
        return glucoseConcentrationContent;
    }

    public void setGlucoseConcentrationContent(String glucoseConcentrationContent) {
        this.glucoseConcentrationContent = glucoseConcentrationContent;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * patientId and schemeId are plain strings. Nothing here checks that either is non-empty or
     * unique.
     */
    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIdealWeight() {
        return idealWeight;
    }

    public void setIdealWeight(String idealWeight) {
        this.idealWeight = idealWeight;
    }

    public String getGlucoseConcentrationText() {
        return glucoseConcentrationText;
    }

    public void setGlucoseConcentrationText(String glucoseConcentrationText) {
        this.glucoseConcentrationText = glucoseConcentrationText;
    }

    public String getApdDailyExchangeTimes() {
        return apdDailyExchangeTimes;
    }

    public void setApdDailyExchangeTimes(String apdDailyExchangeTimes) {
        this.apdDailyExchangeTimes = apdDailyExchangeTimes;
    }

    /**
     * schemeDate is returned exactly as it was set, with no date parsing or formatting applied.
     */
    public String getSchemeDate() {
        return schemeDate;
    }

    public void setSchemeDate(String schemeDate) {
        this.schemeDate = schemeDate;
    }

    public String getGlucoseConcentration() {
        return glucoseConcentration;
    }

    public void setGlucoseConcentration(String glucoseConcentration) {
        this.glucoseConcentration = glucoseConcentration;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCatheterType() {
        return catheterType;
    }

    public void setCatheterType(String catheterType) {
        this.catheterType = catheterType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDialyzateTypeText() {
        return dialyzateTypeText;
    }

    public void setDialyzateTypeText(String dialyzateTypeText) {
        this.dialyzateTypeText = dialyzateTypeText;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getCatheterTypeText() {
        return catheterTypeText;
    }

    public void setCatheterTypeText(String catheterTypeText) {
        this.catheterTypeText = catheterTypeText;
    }

    public String getDialysisModeText() {
        return dialysisModeText;
    }

    public void setDialysisModeText(String dialysisModeText) {
        this.dialysisModeText = dialysisModeText;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDialyzateType() {
        return dialyzateType;
    }

    public void setDialyzateType(String dialyzateType) {
        this.dialyzateType = dialyzateType;
    }

    public String getDialysisMode() {
        return dialysisMode;
    }

    public void setDialysisMode(String dialysisMode) {
        this.dialysisMode = dialysisMode;
    }
}
