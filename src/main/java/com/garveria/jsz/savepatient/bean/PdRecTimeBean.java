/*
 * Holds one timed entry as strings: ids, start and end date-times, creation time, fluid
 * concentration, and infusion, drainage and filtration amounts. Each setter stores its argument
 * unchecked; nothing here relates pdEndTime to pdDateTime or checks that one follows the other.
 */
package com.garveria.jsz.savepatient.bean;

public class PdRecTimeBean {

    private String createDateTime;
    /**
     * Amounts are text and start null, so any sum or comparison needs parsing and a null check by
     * the caller.
     */
    private String drainageAmount;
    private String filtrationAmount;
    private String fluidConcentration;
    private String infusionAmount;
    private String patientId;
    private String pdDateTime;
    private String recId;

    /**
     * These accessors refer to pdEndTime, declared just below them; Java resolves fields anywhere
     * in the class, so the order has no effect.
     */
    public String getPdEndTime() {
        return pdEndTime;
    }

    public void setPdEndTime(String pdEndTime) {
        this.pdEndTime = pdEndTime;
    }

    private String pdEndTime;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getDrainageAmount() {
        return drainageAmount;
    }

    public void setDrainageAmount(String drainageAmount) {
        this.drainageAmount = drainageAmount;
    }

    public String getFiltrationAmount() {
        return filtrationAmount;
    }

    public void setFiltrationAmount(String filtrationAmount) {
        this.filtrationAmount = filtrationAmount;
    }

    public String getFluidConcentration() {
        return fluidConcentration;
    }

    public void setFluidConcentration(String fluidConcentration) {
        this.fluidConcentration = fluidConcentration;
    }

    public String getInfusionAmount() {
        return infusionAmount;
    }

    public void setInfusionAmount(String infusionAmount) {
        this.infusionAmount = infusionAmount;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPdDateTime() {
        return pdDateTime;
    }

    public void setPdDateTime(String pdDateTime) {
        this.pdDateTime = pdDateTime;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
