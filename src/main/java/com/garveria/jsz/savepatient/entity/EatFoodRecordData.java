/*
 * Holds one set of diet records: a list of nutrient totals set against suggested amounts, a list
 * of individual food entries, and a flag string. Each nested bean is a plain string holder whose
 * field names match the keys in the sample record above it. The outer class only stores and
 * returns the two lists as given. Every quantity is text, so any sum, comparison or chart needs
 * the values parsed first.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class EatFoodRecordData {

    /**
     * foodCompositionId : 8
     * foodCompositionName : 碳水化合物
     * unit : g
     * suggestionValue : 223.33
     * intake : 571.0
     */

    private List<FoodSuggestionAndIntakeBean> foodSuggestionAndIntake;
    /**
     * applicableLevel : 0
     * foodRecId : 2a515564-c82c-47b1-a9ed-f7464bad7536
     * eatTime : 1
     * eatTimeName : 早餐
     * eatQuantity : 337
     * compositionName : 米饭
     * foodUnit : 碗
     * foodCompositionUnit : g
     * foodId : 15
     * foodCompositionId : 8
     * foodCompositionInfo : 碳水化合物(g);70.0
     * compositionQuantity : 149.0
     * foodName : 米饭(碗)
     */

    private List<FoodRecListBean> foodRecList;
    /**
     * A setting indicator held as text; this class attaches no meaning to its value, and it is
     * null until set.
     */
    private String haveFoodSetting;
    public String getHaveFoodSetting() {
        return haveFoodSetting;
    }

    public void setHaveFoodSetting(String haveFoodSetting) {
        this.haveFoodSetting = haveFoodSetting;
    }


    /**
     * Returns the stored list reference, not a copy, and it is null until set.
     */
    public List<FoodRecListBean> getFoodRecList() {
        return foodRecList;
    }

    public void setFoodRecList(List<FoodRecListBean> foodRecList) {
        this.foodRecList = foodRecList;
    }

    public List<FoodSuggestionAndIntakeBean> getFoodSuggestionAndIntake() {
        return foodSuggestionAndIntake;
    }

    public void setFoodSuggestionAndIntake(List<FoodSuggestionAndIntakeBean> foodSuggestionAndIntake) {
        this.foodSuggestionAndIntake = foodSuggestionAndIntake;
    }

    /**
     * One nutrient row. In the sample, suggestionValue 223.33 sits against intake 571.0 for
     * foodCompositionId 8, so once both are parsed the intake is above the suggestion by 347.67.
     */
    public static class FoodSuggestionAndIntakeBean {

        private String foodCompositionId;
        private String foodCompositionName;
        /**
         * patientId does not appear in the sample above, so it stays null if never set.
         */
        private String patientId;
        private String unit;
        private String suggestionValue;
        private String intake;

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

        public String getIntake() {
            return intake;
        }

        public void setIntake(String intake) {
            this.intake = intake;
        }


    }

    /**
     * All thirteen fields are strings, including ids and quantities such as eatQuantity and
     * compositionQuantity, so any numeric use needs parsing.
     */
    public static class FoodRecListBean {

        private String applicableLevel;
        private String foodRecId;
        /**
         * The sample pairs eatTime as a code with eatTimeName as its display text. The two are set
         * separately and never checked against each other.
         */
        private String eatTime;
        private String eatTimeName;
        private String eatQuantity;
        private String compositionName;
        private String foodUnit;
        private String foodCompositionUnit;
        /**
         * foodId and foodCompositionId are separate ids. In the sample, foodCompositionId matches
         * the id of the nutrient row in foodSuggestionAndIntake.
         */
        private String foodId;
        private String foodCompositionId;
        /**
         * Going by the sample, this packs a name, a unit in parentheses and a value after a
         * semicolon into one string; splitting it is left to whoever reads the field.
         */
        private String foodCompositionInfo;
        private String compositionQuantity;
        /**
         * In the sample, foodName joins compositionName with foodUnit in parentheses. This class
         * stores it as given and does not build it.
         */
        private String foodName;


        public String getFoodId() {
            return foodId;
        }

        public void setFoodId(String foodId) {
            this.foodId = foodId;
        }

        public String getApplicableLevel() {
            return applicableLevel;
        }

        public void setApplicableLevel(String applicableLevel) {
            this.applicableLevel = applicableLevel;
        }

        public String getFoodRecId() {
            return foodRecId;
        }

        public void setFoodRecId(String foodRecId) {
            this.foodRecId = foodRecId;
        }

        public String getFoodCompositionInfo() {
            return foodCompositionInfo;
        }

        public void setFoodCompositionInfo(String foodCompositionInfo) {
            this.foodCompositionInfo = foodCompositionInfo;
        }

        public String getCompositionQuantity() {
            return compositionQuantity;
        }

        public void setCompositionQuantity(String compositionQuantity) {
            this.compositionQuantity = compositionQuantity;
        }

        public String getEatTime() {
            return eatTime;
        }

        public void setEatTime(String eatTime) {
            this.eatTime = eatTime;
        }

        public String getEatTimeName() {
            return eatTimeName;
        }

        public void setEatTimeName(String eatTimeName) {
            this.eatTimeName = eatTimeName;
        }

        public String getEatQuantity() {
            return eatQuantity;
        }

        public void setEatQuantity(String eatQuantity) {
            this.eatQuantity = eatQuantity;
        }

        public String getCompositionName() {
            return compositionName;
        }

        public void setCompositionName(String compositionName) {
            this.compositionName = compositionName;
        }

        public String getFoodUnit() {
            return foodUnit;
        }

        public void setFoodUnit(String foodUnit) {
            this.foodUnit = foodUnit;
        }

        public String getFoodCompositionUnit() {
            return foodCompositionUnit;
        }

        public void setFoodCompositionUnit(String foodCompositionUnit) {
            this.foodCompositionUnit = foodCompositionUnit;
        }

        public String getFoodCompositionId() {
            return foodCompositionId;
        }

        public void setFoodCompositionId(String foodCompositionId) {
            this.foodCompositionId = foodCompositionId;
        }

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }
    }
}
