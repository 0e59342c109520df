/*
 * Holds one recommended doctor entry as fifteen Strings, each with a getter and setter and no
 * other logic. Identity, workplace, team and status values sit side by side. Nothing links related
 * fields or converts text into numbers or booleans, so unset fields read as null.
 */
package com.garveria.jsz.savepatient.entity;

public class FindDoctorRecommendData {
    private String cityName;
    /**
     * doctorUserId and userId are separate fields; setting one never fills the other, so code must
     * read the one it needs.
     */
    private String doctorUserId;
    /**
     * enabled is a String rather than a boolean, so any test is a text comparison against an
     * expected value, and a null value must be handled before calling methods on it.
     */
    private String enabled;
    private String expertField;
    private String institutionName;
    private String jobTitleName;
    private String name;
    private String portraitUri;
    /**
     * realNameAuth is likewise text, not a boolean.
     */
    private String realNameAuth;
    private String staffName;
    /**
     * teamId, teamName and teamImageUri are independent; a teamName can be set while teamId stays
     * null.
     */
    private String teamId;
    private String teamImageUri;
    private String teamName;
    private String userId;
    /**
     * userTypeCode is a code string with no name counterpart in this class.
     */
    private String userTypeCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getExpertField() {
        return expertField;
    }

    public void setExpertField(String expertField) {
        this.expertField = expertField;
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

    public String getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamImageUri() {
        return teamImageUri;
    }

    public void setTeamImageUri(String teamImageUri) {
        this.teamImageUri = teamImageUri;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }
}
