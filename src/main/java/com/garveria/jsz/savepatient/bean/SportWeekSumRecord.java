/*
 * Carries one activity entry: an int type id plus strings for duration, target duration, percent,
 * name, image data and a message. The six-argument constructor fills every field except imageData
 * and message, which stay null until their setters run. The no-argument constructor leaves every
 * string null and activityTypeId at 0.
 */
package com.garveria.jsz.savepatient.bean;

public class SportWeekSumRecord {
    private String patientId;
    private int activityTypeId;
    /**
     * duration, percent and targetDuration are all kept as text. Nothing here computes percent
     * from the two durations, so updating one leaves the others unchanged.
     */
    private String duration;
    private String percent;
    private String activityTypeName;
    private String targetDuration;
    /**
     * imageData has no constructor parameter and is filled only by setImageData.
     */
    private String imageData;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SportWeekSumRecord() {
    }

    /**
     * The parameter order puts percent before duration, which differs from the field order.
     * Swapping the third and fourth arguments still compiles but stores each value in the other
     * field.
     */
    public SportWeekSumRecord(String patientId, int activityTypeId, String percent, String duration, String activityTypeName, String targetDuration) {
        this.patientId = patientId;
        this.activityTypeId = activityTypeId;
        this.percent = percent;
        this.duration = duration;
        this.activityTypeName = activityTypeName;
        this.targetDuration = targetDuration;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public String getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(String targetDuration) {
        this.targetDuration = targetDuration;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
