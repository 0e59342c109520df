/*
 * Plain data holder with one getter and one setter per field and no logic. All five fields are
 * Strings that start as null, so the date and phone number are stored as text with no checks.
 */
package com.garveria.jsz.savepatient.bean;

public class AddCareOfBean {
    private String applicantId;
    private String applicationId;
    /**
     * Kept as text in whatever format the source supplied. Nothing here parses or orders it.
     */
    private String applyDateTime;
    private String mobilePhone;
    private String name;

    public String getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplyDateTime() {
        return applyDateTime;
    }

    public void setApplyDateTime(String applyDateTime) {
        this.applyDateTime = applyDateTime;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
