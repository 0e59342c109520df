/*
 * Holds one follow-up assessment entry as strings: name, status, record time, assessment content,
 * date and record id.
 */
package com.garveria.jsz.savepatient.bean;

public class PdReviewRecBean {
    private String name;
    /**
     * status is free text, not a fixed set of values; nothing here checks what is stored.
     */
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * assessDateTime and pdDate are separate strings with no link, so setting one leaves the other
     * unchanged.
     */
    private String assessDateTime;//记录时间
    private String assessmentContent;//复诊评估
    private String pdDate;
    private String recId;

    public String getAssessDateTime() {
        return assessDateTime;
    }

    public void setAssessDateTime(String assessDateTime) {
        this.assessDateTime = assessDateTime;
    }

    public String getAssessmentContent() {
        return assessmentContent;
    }

    public void setAssessmentContent(String assessmentContent) {
        this.assessmentContent = assessmentContent;
    }

    public String getPdDate() {
        return pdDate;
    }

    public void setPdDate(String pdDate) {
        this.pdDate = pdDate;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
