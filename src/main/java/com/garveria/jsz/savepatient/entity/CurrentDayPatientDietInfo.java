/*
 * Holds one nutrient row that sets a patient's intake against a suggested value. It has the same
 * six string fields as EatFoodRecordData.FoodSuggestionAndIntakeBean, but it is a separate type.
 */
package com.garveria.jsz.savepatient.entity;

/**
 * 今日饮食营养素详情
 */
public class CurrentDayPatientDietInfo {

    private String foodCompositionName;
    private String patientId;
    private String unit;
    /**
     * intake and suggestionValue are both strings in the unit named by unit, so comparing them
     * needs each parsed to a number first.
     */
    private String intake;
    private String suggestionValue;
    /**
     * Kept as a String here, while FoodSuggestionData holds this id as an int.
     */
    private String foodCompositionId;

    public String getFoodCompositionName() {
        return foodCompositionName;
    }

    public void setFoodCompositionName(String foodCompositionName) {
        this.foodCompositionName = foodCompositionName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIntake() {
        return intake;
    }

    public void setIntake(String intake) {
        this.intake = intake;
    }

    public String getSuggestionValue() {
        return suggestionValue;
    }

    public void setSuggestionValue(String suggestionValue) {
        this.suggestionValue = suggestionValue;
    }

    public String getFoodCompositionId() {
        return foodCompositionId;
    }

    public void setFoodCompositionId(String foodCompositionId) {
        this.foodCompositionId = foodCompositionId;
    }
}
