/*
 * Holds one prescription record as strings: name, method, fluid type, dates, record id and three
 * status-like fields. Field declarations sit both before and after some accessors; Java gives
 * every field its null default regardless of position, so reordering changes nothing.
 */
package com.garveria.jsz.savepatient.bean;

public class PdPrescriptionBean {
    /**
     * Empty until set; nothing here clears or fills it when status or state change.
     */
    private String cancelDateTime ;//作废时间

    public String getEnabledOn() {
        return enabledOn;
    }

    public void setEnabledOn(String enabledOn) {
        this.enabledOn = enabledOn;
    }

    public String getPdLong() {
        return pdLong;
    }

    public void setPdLong(String pdLong) {
        this.pdLong = pdLong;
    }

    /**
     * enabled and enabledOn are separate strings; setting one leaves the other as it was.
     */
    private String enabled;
    private String fluidType ;
    private String name ;//名称
    private String dialysisMethod;//透析方法
    /**
     * status and state are independent fields with no link between their setters, so code reading
     * one does not see changes made to the other.
     */
    private String status ;//状态
    private String createDateTime ;
    private String prescriptionDate ;//处方日期
    private String recId ;//处方ID
    private String enabledOn;
    /**
     * pdLong is text like every other field, so any numeric use must parse it first.
     */
    private  String pdLong;
  private   String state;

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getFluidType() {
        return fluidType;
    }

    public void setFluidType(String fluidType) {
        this.fluidType = fluidType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialysisMethod() {
        return dialysisMethod;
    }

    public void setDialysisMethod(String dialysisMethod) {
        this.dialysisMethod = dialysisMethod;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getPrescriptionDate() {
        return prescriptionDate;
    }

    public void setPrescriptionDate(String prescriptionDate) {
        this.prescriptionDate = prescriptionDate;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getCancelDateTime() {
        return cancelDateTime;
    }

    public void setCancelDateTime(String cancelDateTime) {
        this.cancelDateTime = cancelDateTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
