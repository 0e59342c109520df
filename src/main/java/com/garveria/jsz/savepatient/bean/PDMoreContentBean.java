/*
 * Holds an assessment's content with two separate dates, assessDate and pdDate; each setter stores
 * its argument unchecked and nothing keeps the two dates in step.
 */
package com.garveria.jsz.savepatient.bean;

public class PDMoreContentBean {
    private String assessDate;
    private String pdDate;
    private String assessmentContent;

    public String getAssessDate() {
        return assessDate;
    }

    public void setAssessDate(String assessDate) {
        this.assessDate = assessDate;
    }

    public String getPdDate() {
        return pdDate;
    }

    public void setPdDate(String pdDate) {
        this.pdDate = pdDate;
    }

    public String getAssessmentContent() {
        return assessmentContent;
    }

    public void setAssessmentContent(String assessmentContent) {
        this.assessmentContent = assessmentContent;
    }
}
