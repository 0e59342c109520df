package com.garveria.jsz.savepatient.bean;

/**
 * Holds an activity target: the activity type id and name, a target duration and a message, all
 * strings with direct accessors.
 */
public class SportTargetPlainBean {
    private String activityTypeId;
    private String activityTypeName;
    private String message;
    /**
     * Stored as text; compare it to a recorded duration only after parsing both, since String
     * comparison puts "90" after "120".
     */
    private String targetDuration;

    public String getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(String targetDuration) {
        this.targetDuration = targetDuration;
    }
}
