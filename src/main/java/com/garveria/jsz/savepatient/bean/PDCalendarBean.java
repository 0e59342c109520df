/*
 * Holds an assessment content, its date and two flag values, all as strings.
 */
package com.garveria.jsz.savepatient.bean;

public class PDCalendarBean {
    private String assessmentContent;//评估内容
    private String pdDate; //评估时间
    /**
     * Both flags are strings, not booleans, so tests on them must compare text, and an unset flag
     * reads as null rather than false.
     */
    private String ifHasContent ;
    private String ifFilled;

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

    public String getIfHasContent() {
        return ifHasContent;
    }

    public void setIfHasContent(String ifHasContent) {
        this.ifHasContent = ifHasContent;
    }

    public String getIfFilled() {
        return ifFilled;
    }

    public void setIfFilled(String ifFilled) {
        this.ifFilled = ifFilled;
    }
}
