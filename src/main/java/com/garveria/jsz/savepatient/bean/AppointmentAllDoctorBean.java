/*
 * Mutable data holder for one doctor's appointment entry: fourteen String fields, each read and
 * written only through its own getter and setter, with no validation, defaults or conversion.
 * Every value, including the register count and the begin and end date-times, is kept as text, so
 * callers parse it themselves, and a field never set reads back as null. No accessor depends on
 * another, so they can be called in any order.
 */
package com.garveria.jsz.savepatient.bean;

public class AppointmentAllDoctorBean  {

    /**
     * availableRegisterCount : string
     * beginDateTime : string
     * institutionName : string
     * jobTitleName : string
     * name : string
     * roleCode : string
     * session : string
     * userId : string
     * week : string
     */

    private String availableRegisterCount;
    private String beginDateTime;
    private String institutionName;
    private String jobTitleName;
    private String name;
    private String roleCode;
    private String session;
    private String userId;
    private String week;
    /**
     * endDateTime, portraitUri, isFull, sessionAfter and isFullAfter are not in the key list
     * above, yet they are held and exposed exactly like the listed fields.
     */
    private String endDateTime;
    private String portraitUri;
    /**
     * isFull pairs with session, and isFullAfter with sessionAfter, only by name; no code ties
     * their values together, so setting one leaves its partner unchanged.
     */
    private String isFull;
    private String sessionAfter;
    private String isFullAfter;

    public String getIsFull() {
        return isFull;
    }

    public void setIsFull(String isFull) {
        this.isFull = isFull;
    }

    public String getSessionAfter() {
        return sessionAfter;
    }

    public void setSessionAfter(String sessionAfter) {
        this.sessionAfter = sessionAfter;
    }

    public String getIsFullAfter() {
        return isFullAfter;
    }

    public void setIsFullAfter(String isFullAfter) {
        this.isFullAfter = isFullAfter;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    /**
     * Returned as text, not a number, so an empty or non-numeric value makes any Integer.parseInt
     * the caller does throw NumberFormatException.
     */
    public String getAvailableRegisterCount() {
        return availableRegisterCount;
    }

    public void setAvailableRegisterCount(String availableRegisterCount) {
        this.availableRegisterCount = availableRegisterCount;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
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

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
