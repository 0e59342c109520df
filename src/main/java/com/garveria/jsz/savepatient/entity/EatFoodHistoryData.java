/*
 * Describes one food entry in an eating history: the food's id, name, image location, composition
 * text, the eaten quantity with its unit, and an applicable level. Every value is text with a
 * plain getter and setter and no checks. A new instance starts with all fields null.
 */
package com.garveria.jsz.savepatient.entity;

public class EatFoodHistoryData {
    /**
     * Has no inline note, unlike the fields below, and is passed through untouched like the rest.
     */
    private String applicableLevel;
    //食物Id
    private String foodId;
    //食物图片地址
    private String imageUri;
    //食物组成成分显示文字
    private String foodCompositionInfo;
    //食物名称
    private String foodName;
    //食用数量
    private String eatQuantity;
    //食用单位
    private String foodUnit;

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

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getFoodCompositionInfo() {
        return foodCompositionInfo;
    }

    public void setFoodCompositionInfo(String foodCompositionInfo) {
        this.foodCompositionInfo = foodCompositionInfo;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getEatQuantity() {
        return eatQuantity;
    }

    public void setEatQuantity(String eatQuantity) {
        this.eatQuantity = eatQuantity;
    }

    /**
     * Returns only the unit, while eatQuantity holds the amount. Nothing here joins or converts
     * the two, so callers build display text such as a quantity of 2 followed by its unit
     * themselves.
     */
    public String getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }
}
