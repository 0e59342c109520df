/*
 * Holds one day's summary: a bean of day labels and a list of nutrient totals, each a plain string
 * holder. The outer class stores and returns both as given, with no computation.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class EatFoodRecordImageData {

    private DayInfoBean dayInfo;
    /**
     * The list reference is returned as stored, not copied, and it is null until set.
     */
    private List<FoodCompostationListBean> foodCompostationList;

    public DayInfoBean getDayInfo() {
        return dayInfo;
    }

    public void setDayInfo(DayInfoBean dayInfo) {
        this.dayInfo = dayInfo;
    }

    public List<FoodCompostationListBean> getFoodCompostationList() {
        return foodCompostationList;
    }

    public void setFoodCompostationList(List<FoodCompostationListBean> foodCompostationList) {
        this.foodCompostationList = foodCompostationList;
    }

    /**
     * Three separately formatted labels for the same day. Nothing here derives one from another or
     * from a real date, so they can disagree if set that way.
     */
    public static class DayInfoBean {
        /**
         * weekDay : 日
         * date : 11日
         * monthDay : 8-11
         */

        private String weekDay;
        private String date;
        private String monthDay;

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getMonthDay() {
            return monthDay;
        }

        public void setMonthDay(String monthDay) {
            this.monthDay = monthDay;
        }
    }

    /**
     * One total per nutrient. allQuantity is the amount in compositionUnit, as in the sample's
     * 22.6 kcal, and it stays text until parsed.
     */
    public static class FoodCompostationListBean {
        /**
         * allQuantity : 22.6
         * compositionName : 总热量
         * compositionUnit : kcal
         */

        private String allQuantity;
        /**
         * These fields are named compositionName and compositionUnit here, unlike the unit field
         * in the other nutrient beans, so any mapping code must use these names.
         */
        private String compositionName;
        private String compositionUnit;

        public String getCompositionName() {
            return compositionName;
        }

        public void setCompositionName(String compositionName) {
            this.compositionName = compositionName;
        }

        public String getAllQuantity() {
            return allQuantity;
        }

        public void setAllQuantity(String allQuantity) {
            this.allQuantity = allQuantity;
        }

        public String getCompositionUnit() {
            return compositionUnit;
        }

        public void setCompositionUnit(String compositionUnit) {
            this.compositionUnit = compositionUnit;
        }
    }
}
