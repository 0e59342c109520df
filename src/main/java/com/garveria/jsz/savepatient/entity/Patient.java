/*
 * Holds a patient's profile as thirteen Strings with plain getters and setters. Several values
 * come as code and name pairs, and age sits beside dateOfBirth. Every field is set on its own, so
 * nothing keeps the pairs or derived values in step.
 */
package com.garveria.jsz.savepatient.entity;

public class Patient {
    /**
     * age is stored, not computed from dateOfBirth. After dateOfBirth changes, the old age remains
     * until setAge is called.
     */
    private String age;
    /**
     * certNumber and certType are separate; a number can be set without a type.
     */
    private String certNumber;
    private String certType;
    /**
     * cityCode and cityName form a pair that the setters update separately, so setting cityCode
     * alone leaves cityName as it was.
     */
    private String cityCode;
    private String cityName;
    private String dateOfBirth;
    private String name;
    /**
     * patientId is text, so "007" and "7" are different ids.
     */
    private String patientId;
    private String portraitUri;
    /**
     * provinceCode and provinceName follow the same rule, as do sexCode and sexName below.
     */
    private String provinceCode;
    private String provinceName;
    private String sexCode;
    private String sexName;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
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

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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
}
