/*
 * Pairs a patient id with a first-login flag; both are strings, so the flag is read by comparing
 * its text, not as a boolean.
 */
package com.garveria.jsz.savepatient.entity;

public class UserIdgetPatientId {
    private String isFirstLogin;
    private String patientId;

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
