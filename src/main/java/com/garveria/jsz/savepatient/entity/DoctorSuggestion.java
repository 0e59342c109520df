/*
 * Groups a patient id with three free-text suggestions. It can be built field by field through
 * setters or all at once through the four-argument constructor. toString renders all four fields
 * on one line.
 */
package com.garveria.jsz.savepatient.entity;

public class DoctorSuggestion {
    private String patientId;
    private String measureSuggestion;
    private String foodSuggestion;
    private String activitySuggestion;

    @Override
    public String toString() {
        return "DoctorSuggestion{" +
                "patientId='" + patientId + '\'' +
                ", measureSuggestion='" + measureSuggestion + '\'' +
                ", foodSuggestion='" + foodSuggestion + '\'' +
                ", activitySuggestion='" + activitySuggestion + '\'' +
                '}';
    }

    public DoctorSuggestion() {

    }

    /**
     * Arguments are all String and matched by position, so the three suggestion texts can be
     * swapped without any compile error.
     */
    public DoctorSuggestion(String patientId, String measureSuggestion, String foodSuggestion, String activitySuggestion) {
        this.patientId = patientId;
        this.measureSuggestion = measureSuggestion;
        this.foodSuggestion = foodSuggestion;
        this.activitySuggestion = activitySuggestion;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getMeasureSuggestion() {
        return measureSuggestion;
    }

    public void setMeasureSuggestion(String measureSuggestion) {
        this.measureSuggestion = measureSuggestion;
    }

    public String getFoodSuggestion() {
        return foodSuggestion;
    }

    public void setFoodSuggestion(String foodSuggestion) {
        this.foodSuggestion = foodSuggestion;
    }

    public String getActivitySuggestion() {
        return activitySuggestion;
    }

    public void setActivitySuggestion(String activitySuggestion) {
        this.activitySuggestion = activitySuggestion;
    }
}
