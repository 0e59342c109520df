/*
 * Holds one follow-up entry: its date, type and record id, all strings that read null until set.
 */
package com.garveria.jsz.savepatient.bean;

public class FollowupItemBean {
    /**
     * The date is stored as text, so ordering or comparing entries needs parsing first.
     */
    private String followUpDate;
    private String followUpType;
    private String recId;

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
