/*
 * Holds one record of four independent strings, each with a plain getter and setter, and all of
 * them start as null.
 */
package com.garveria.jsz.savepatient.bean;

public class HdailyBedBean {
    /**
     * followDate is text with no date parsing or format check, so any string is accepted.
     */
    private String followDate;
    private String patientId;
    private String recId;
    private String assessmentContent;

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAssessmentContent() {
        return assessmentContent;
    }

    public void setAssessmentContent(String assessmentContent) {
        this.assessmentContent = assessmentContent;
    }
}
