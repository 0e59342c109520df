/*
 * Wraps a list of intake suggestion items, one per food composition. Both the outer class and its
 * nested item class implement Serializable, which Java serialization needs for every object in the
 * graph. The list passed in must also be a serializable implementation for serialization to
 * succeed. Each item holds its values as text, and nothing parses or compares them.
 */
package com.garveria.jsz.savepatient.entity;

import java.io.Serializable;
import java.util.List;

public class EvaluationResult implements Serializable {

    /**
     * Null until set. The setter keeps the caller's list reference as is, so getSuggestionItemList
     * returns that same list.
     */
    private List<SuggestionItemListBean> suggestionItemList;

    public List<SuggestionItemListBean> getSuggestionItemList() {
        return suggestionItemList;
    }

    public void setSuggestionItemList(List<SuggestionItemListBean> suggestionItemList) {
        this.suggestionItemList = suggestionItemList;
    }

    /**
     * Static nested, so items can be created without an enclosing EvaluationResult instance.
     */
    public static class SuggestionItemListBean implements Serializable {
        private String beginTime;
        private String foodCompositionId;
        /**
         * The minimum and the maximum below are independent strings. Nothing checks that the
         * minimum is below the maximum or that either one is a number.
         */
        private String suggestionMinValue;
        private String suggestionMaxValue;
        private String foodCompositionName;
        private String foodCompositionUnit;
        /**
         * minValueBaseData and maxValueBaseData are held apart from the suggestion bounds above,
         * and this class never derives one pair from the other.
         */
        private String minValueBaseData;
        private String maxValueBaseData;
        /**
         * Each item carries its own patientId, so nothing here forces all items in one list to
         * belong to the same patient.
         */
        private String patientId;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getFoodCompositionId() {
            return foodCompositionId;
        }

        public void setFoodCompositionId(String foodCompositionId) {
            this.foodCompositionId = foodCompositionId;
        }

        public String getSuggestionMinValue() {
            return suggestionMinValue;
        }

        public void setSuggestionMinValue(String suggestionMinValue) {
            this.suggestionMinValue = suggestionMinValue;
        }

        public String getSuggestionMaxValue() {
            return suggestionMaxValue;
        }

        public void setSuggestionMaxValue(String suggestionMaxValue) {
            this.suggestionMaxValue = suggestionMaxValue;
        }

        public String getFoodCompositionName() {
            return foodCompositionName;
        }

        public void setFoodCompositionName(String foodCompositionName) {
            this.foodCompositionName = foodCompositionName;
        }

        public String getFoodCompositionUnit() {
            return foodCompositionUnit;
        }

        public void setFoodCompositionUnit(String foodCompositionUnit) {
            this.foodCompositionUnit = foodCompositionUnit;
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

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }
    }
}
