/*
 * Describes one suggested intake range for a food composition: its id and name, the unit, a
 * suggestion id, lower and upper limits, the patient id, and a second pair of min and max values.
 * It implements Serializable, and every field is a String, which serializes without further work.
 * Values are stored as text with no parsing or range checks.
 */
package com.garveria.jsz.savepatient.entity;

import java.io.Serializable;

/**
 * 摄入量建议实体
 */
public class FoodSuggestion implements Serializable {

    //成分ID
    private String foodCompositionId;
    //成分名称
    private String foodCompositionName;
    //单位
    private String unit;
    //建议编号
    private String suggestionId;
    //下限摄入量
    private String minValue;
    //上限摄入量
    private String maxValue;

    private String patientId;
    /**
     * minValueBaseData and maxValueBaseData can be filled only through their setters. The
     * seven-argument constructor leaves both null.
     */
    private String minValueBaseData;
    private String maxValueBaseData;

    public FoodSuggestion() {
    }

    /**
     * Takes patientId first, even though that field is declared after the commented fields. All
     * seven parameters are String, so a misplaced argument compiles without warning. For example,
     * swapping name and unit in a call stores the unit text as foodCompositionName.
     */
    public FoodSuggestion(String patientId, String foodCompositionId, String foodCompositionName, String unit, String suggestionId, String minValue, String maxValue) {
        this.patientId = patientId;
        this.foodCompositionId = foodCompositionId;
        this.foodCompositionName = foodCompositionName;
        this.unit = unit;
        this.suggestionId = suggestionId;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getFoodCompositionId() {
        return foodCompositionId;
    }

    public void setFoodCompositionId(String foodCompositionId) {
        this.foodCompositionId = foodCompositionId;
    }

    public String getFoodCompositionName() {
        return foodCompositionName;
    }

    public void setFoodCompositionName(String foodCompositionName) {
        this.foodCompositionName = foodCompositionName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMinValueBaseData() {
        return minValueBaseData;
    }

    public void setMinValueBaseData(String minValueBaseData) {
        this.minValueBaseData = minValueBaseData;
    }

    public String getMaxValueBaseData() {
        return maxValueBaseData;
    }

    public void setMaxValueBaseData(String maxValueBaseData) {
        this.maxValueBaseData = maxValueBaseData;
    }
}
