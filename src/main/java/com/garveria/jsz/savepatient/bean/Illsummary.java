/*
 * Holds a summary's time and id plus two separate status-like strings, each with plain accessors.
 */
package com.garveria.jsz.savepatient.bean;

public class Illsummary {
    private String resSummaryTime;
    /**
     * state and status are independent fields: setting one leaves the other unchanged, and both
     * default to null.
     */
    private String state;
    private String status;
    private String summaryId;

    public String getResSummaryTime() {
        return resSummaryTime;
    }

    public void setResSummaryTime(String resSummaryTime) {
        this.resSummaryTime = resSummaryTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }
}
