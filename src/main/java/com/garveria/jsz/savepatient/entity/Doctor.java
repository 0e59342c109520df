/*
 * Holds a doctor's profile as plain string fields with getters and setters, plus a toString for
 * printing. Every field is text, including the codes and the date of birth, so no parsing or
 * validation happens here.
 */
package com.garveria.jsz.savepatient.entity;

public class Doctor {
    private String userId;
    private String summary;
    private String name;
    /**
     * sexCode and sexName, like cityCode and cityName below, are stored independently; setting one
     * never updates its partner.
     */
    private String sexCode;
    private String sexName;
    private String dateOfBirth;
    private String cityCode;
    private String cityName;
    /**
     * Kept as a string rather than a boolean, and this class checks no value.
     */
    private String realNameAuth;
    /**
     * doctorUserId is a separate field from userId; nothing here links or compares the two.
     */
    private String doctorUserId;
    /**
     * imageKey and portraitUri are two independent image fields; neither is derived from the other
     * here.
     */
    private String imageKey;
    private String portraitUri;
    private String expertField;
    private String institutionName;
    private String jobTitleName;

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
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

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    /**
     * Builds its text from only the first nine fields, in declaration order, each wrapped in
     * single quotes, so a null shows as 'null'. doctorUserId, imageKey, portraitUri, expertField,
     * institutionName and jobTitleName never appear in it.
     */
    @Override
    public String toString() {
        return "Doctor{" +
                "userId='" + userId + '\'' +
                ", summary='" + summary + '\'' +
                ", name='" + name + '\'' +
                ", sexCode='" + sexCode + '\'' +
                ", sexName='" + sexName + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", realNameAuth='" + realNameAuth + '\'' +
                '}';
    }
}
