/*
 * Carries one doctor-application entry as eight String properties with plain getters and setters.
 * Values are stored and returned as given, with no validation or defaults, so each property is
 * null until it is set.
 */
package com.garveria.jsz.savepatient.entity;

public class MyApplyDoctorData {
    private String applicationId;
    /**
     * The accessor names follow this field's spelling exactly, so getDcotorUserId and
     * setDcotorUserId are the methods to call.
     */
    private String dcotorUserId;
    private String doctorName;
    /**
     * Any text is accepted, and the class enforces no fixed set of status values.
     */
    private String status;
    private String institutionName;
    private String portraitUri;
    private String jobTitleName;
    /**
     * Declared with the other fields, but its accessors come first in the class; this order has no
     * effect.
     */
    private String userTypeCode;

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getDcotorUserId() {
        return dcotorUserId;
    }

    public void setDcotorUserId(String dcotorUserId) {
        this.dcotorUserId = dcotorUserId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
