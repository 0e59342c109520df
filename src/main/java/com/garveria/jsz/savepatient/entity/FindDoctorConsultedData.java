/*
 * Holds one consulted-doctor entry as string fields with getters and setters. It shares eight
 * fields with Doctor (both ids, name, both image fields, institution, job title and expert field)
 * and adds userTypeCode and three team fields. It keeps no link or check between the individual
 * part and the team part.
 */
package com.garveria.jsz.savepatient.entity;

public class FindDoctorConsultedData {
    /**
     * doctorUserId and userId are separate values; neither is filled from the other.
     */
    private String doctorUserId;
    private String userId;
    private String name;
    private String imageKey;
    private String portraitUri;
    private String institutionName;
    private String jobTitleName;
    private String expertField;
    /**
     * A code held as text. This class does not decide which values it takes, or whether the team
     * fields or the individual fields apply.
     */
    private String userTypeCode;
    /**
     * teamId, staffName and teamImageUri are independent of name and portraitUri; nothing here
     * falls back from one to the other when one is null.
     */
    private String teamId;
    private String staffName;
    private String teamImageUri;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getExpertField() {
        return expertField;
    }

    public void setExpertField(String expertField) {
        this.expertField = expertField;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getTeamImageUri() {
        return teamImageUri;
    }

    public void setTeamImageUri(String teamImageUri) {
        this.teamImageUri = teamImageUri;
    }
}
