/*
 * Holds a doctor's profile as seven Strings with plain getters and setters. There is no formatting
 * or validation, and any field left unset reads as null.
 */
package com.garveria.jsz.savepatient.entity;

public class DoctorProInfoData {
    /**
     * cityName and institutionName are stored as display text only, with no matching code field in
     * this class.
     */
    private String cityName;
    private String expertField;
    private String institutionName;
    private String jobTitleName;
    private String name;
    /**
     * portraitUri is kept as text; nothing here resolves or loads it.
     */
    private String portraitUri;
    /**
     * summary and expertField are stored as given, with no trimming or length limit.
     */
    private String summary;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
