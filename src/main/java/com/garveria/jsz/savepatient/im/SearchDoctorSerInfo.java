/*
 * Carries one search hit between screens as a plain serializable bean. Its fields are filled
 * either by the ten-argument constructor or one by one through setters after the no-argument
 * constructor, and readers use only the getters.
 */
package com.garveria.jsz.savepatient.im;

import java.io.Serializable;

/**
 * 找医生/找护士的搜索结果一条 (医生、护士或团队), 作为 "searchData" 列表在 Intent 里传递
 */
public class SearchDoctorSerInfo implements Serializable {
    /**
     * Every field is a String and may stay null when neither the constructor nor a setter fills
     * it.
     */
    private String userId;
    private String name;
    private String institutionName;
    private String jobTitleName;
    private String expertField;
    private String portraitUri;
    private String userTypeCode;
    private String teamId;
    private String staffName;
    private String teamImageUri;
    private String doctorUserId;

    /**
     * Lets the fields be filled one by one through the setters.
     */
    public SearchDoctorSerInfo() {
    }

    /**
     * Fills every field except doctorUserId, which only setDoctorUserId sets.
     */
    public SearchDoctorSerInfo(String userId, String name, String institutionName, String jobTitleName, String expertField, String portraitUri, String userTypeCode, String teamId, String staffName, String teamImageUri) {
        this.userId = userId;
        this.name = name;
        this.institutionName = institutionName;
        this.jobTitleName = jobTitleName;
        this.expertField = expertField;
        this.portraitUri = portraitUri;
        this.userTypeCode = userTypeCode;
        this.teamId = teamId;
        this.staffName = staffName;
        this.teamImageUri = teamImageUri;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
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

    /**
     * Null unless setDoctorUserId was called, because no constructor sets it.
     */
    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }
}
