/*
 * Holds a care provider's profile as strings: job title, institution, expertise, portrait URI and
 * image key, plus identity, summary, name, sex, birth date, city and real-name status, with a
 * separate doctorUserId. Each field is read and written through a plain getter and setter with no
 * checks, so every field starts null and nothing is normalised. The toString output covers only
 * part of these fields.
 */
package com.garveria.jsz.savepatient.entity;

public class Nurse {

    private String jobTitleName;
    private String institutionName;

    private String expertFieldDesc;
    private String portraitUri;
    private String imageKey;

    private String userId;
    private String summary;
    private String name;
    private String sexCode;
    private String sexName;
    private String dateOfBirth;
    private String cityCode;
    private String cityName;
    private String realNameAuth;
    private String doctorUserId;//医生主键ID (用于云聊接口)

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

    public String getExpertFieldDesc() {
        return expertFieldDesc;
    }

    public void setExpertFieldDesc(String expertFieldDesc) {
        this.expertFieldDesc = expertFieldDesc;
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
     * Builds a debug string labelled Doctor that lists userId, summary, name, sexCode, sexName,
     * dateOfBirth, cityCode, cityName and realNameAuth; jobTitleName, institutionName,
     * expertFieldDesc, portraitUri, imageKey and doctorUserId do not appear in it.
     */
    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and string concatenation turns a null field into
        // the text null. For example, userId 7 and name A with everything else unset gives
        // Doctor{userId='7', summary='null', name='A', ...}.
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
