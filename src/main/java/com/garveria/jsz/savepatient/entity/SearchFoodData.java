/*
 * Holds one food item's id, name, unit, applicable level and a message as five String fields, each
 * null until set, with accessors that only store and return them.
 */
package com.garveria.jsz.savepatient.entity;

public class SearchFoodData {
    /**
     * applicableLevel is text, not a number or enum, so comparing levels needs the caller's own
     * parsing; nothing here restricts its values.
     */
    private String applicableLevel;
    private String foodId;
    private String foodName;
    private String foodUnit;
    private String message;

    public String getApplicableLevel() {
        return applicableLevel;
    }

    public void setApplicableLevel(String applicableLevel) {
        this.applicableLevel = applicableLevel;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
