/*
 * Holds the suggested range for one nutrient: a base value and a min/max pair, all as text, plus
 * an int nutrient id.
 */
package com.garveria.jsz.savepatient.entity;

/**
 * 饮食营养素建议值
 */
public class FoodSuggestionData {

    /**
     * foodCompositionName : 碳水化合物
     * unit : g
     * minValueBaseData : 223.33
     * maxValueBaseData : 223.33
     * minValue : 171.80
     * foodCompositionId : 8
     * maxValue : 246.67
     */

    private String foodCompositionName;
    /**
     * patientId is absent from the sample, so it stays null unless set.
     */
    private String patientId;
    private String unit;
    /**
     * In the sample, both base fields read 223.33 while minValue is 171.80 and maxValue is 246.67,
     * so the base value sits inside the min/max range. This class neither computes nor checks
     * that.
     */
    private String minValueBaseData;
    private String maxValueBaseData;
    private String minValue;
    /**
     * An int, unlike the String foodCompositionId in the intake beans, so matching the two needs a
     * conversion; it reads 0 until set.
     */
    private int foodCompositionId;
    private String maxValue;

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

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public int getFoodCompositionId() {
        return foodCompositionId;
    }

    public void setFoodCompositionId(int foodCompositionId) {
        this.foodCompositionId = foodCompositionId;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }
}
