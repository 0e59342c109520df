/*
 * Holds nine String properties that describe a doctor, each with a plain getter and setter. Values
 * are stored and returned unchanged and are never validated, and each property starts null.
 */
package com.garveria.jsz.savepatient.entity;

public class MyDoctorInfoApplySureData {
    private String doctorUserId;
    private String name;
    private String doctorJobTitle;
    private String institutionName;
    private String portraitUri;
    /**
     * Province and city are stored only as names, unlike MyDoctor, which keeps a cityCode beside
     * cityName.
     */
    private String provinceName;
    private String cityName;
    /**
     * Any text is accepted as a state code, and no list of allowed codes is enforced here.
     */
    private String orderStateCode;
    /**
     * userTypeCode, institutionName and portraitUri also appear in MyApplyDoctorData, but the two
     * classes share no code, so a value has to be copied between them by hand.
     */
    private String userTypeCode;

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public String getOrderStateCode() {
        return orderStateCode;
    }

    public void setOrderStateCode(String orderStateCode) {
        this.orderStateCode = orderStateCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDoctorJobTitle() {
        return doctorJobTitle;
    }

    public void setDoctorJobTitle(String doctorJobTitle) {
        this.doctorJobTitle = doctorJobTitle;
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
