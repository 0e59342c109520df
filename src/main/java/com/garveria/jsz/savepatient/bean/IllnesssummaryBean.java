/*
 * Holds one summary with its name, status, creation time, id and four separate suggestion texts,
 * each with a getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

public class IllnesssummaryBean {
    /**
     * The activity, food and measure suggestions and the general suggestion field are four
     * independent strings, and none is built from the others.
     */
    private String activitySuggestion;
    /**
     * The creation time is text and is not parsed here.
     */
    private String createTime;
    private String foodSuggestion;
    private String measureSuggestion;
    private String name;
    /**
     * Status is free text with no allowed set enforced. It reads null when never set.
     */
    private String status;
    private String suggestion;
    /**
     * The only identifier field here, and nothing checks that it is set before use.
     */
    private String suggestionId;

    public String getActivitySuggestion() {
        return activitySuggestion;
    }

    public void setActivitySuggestion(String activitySuggestion) {
        this.activitySuggestion = activitySuggestion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFoodSuggestion() {
        return foodSuggestion;
    }

    public void setFoodSuggestion(String foodSuggestion) {
        this.foodSuggestion = foodSuggestion;
    }

    public String getMeasureSuggestion() {
        return measureSuggestion;
    }

    public void setMeasureSuggestion(String measureSuggestion) {
        this.measureSuggestion = measureSuggestion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }
}
