/*
 * Holds one suggestion text together with the patient and doctor ids it concerns, as three strings
 * with getters and setters.
 */
package com.garveria.jsz.savepatient.entity;

public class LifeSuggestionFromGivenData {
    private String patientId;
    /**
     * Stored as given and null until set; no length or content check happens here.
     */
    private String suggestionForClient;
    private String doctorUserId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getSuggestionForClient() {
        return suggestionForClient;
    }

    public void setSuggestionForClient(String suggestionForClient) {
        this.suggestionForClient = suggestionForClient;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }
}
