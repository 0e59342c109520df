/*
 * Models a measurement plan as a MeasurePlanBean describing what is measured and how often, plus a
 * list of PlanTimeListBean entries each holding one plan time. The two parts are linked only by
 * the planId that both nested classes carry. Nothing here checks that those ids match or that the
 * list is non-empty. The outer class and both nested classes implement Serializable, which also
 * requires the stored list instance to be serializable. Every value is a String with a plain
 * getter and setter.
 */
package com.garveria.jsz.savepatient.entity;

import java.io.Serializable;
import java.util.List;

public class MeasurePlanList implements Serializable {

    /**
     * Null until setMeasurePlan is called, so a fresh instance has neither a plan nor a time list.
     */
    private MeasurePlanBean measurePlan;
    /**
     * The setter stores the caller's list reference without copying. Edits made later to that list
     * are visible through getPlanTimeList.
     */
    private List<PlanTimeListBean> planTimeList;

    public List<PlanTimeListBean> getPlanTimeList() {
        return planTimeList;
    }

    public void setPlanTimeList(List<PlanTimeListBean> planTimeList) {
        this.planTimeList = planTimeList;
    }

    public MeasurePlanBean getMeasurePlan() {
        return measurePlan;
    }

    public void setMeasurePlan(MeasurePlanBean measurePlan) {
        this.measurePlan = measurePlan;
    }


    /**
     * One scheduled time for a plan. planId ties it back to MeasurePlanBean.planId, and planTimeId
     * is a separate id held alongside it.
     */
    public static class PlanTimeListBean implements Serializable {

        private String planId;
        private String planTimeId;
        private String planTime;

        /**
         * Prints only planTime and omits both ids. Two entries from different plans with the same
         * time, say planTime "x", both render as PlanTimeListBean{planTime='x'} and can't be told
         * apart in the output.
         */
        @Override
        public String toString() {
            return "PlanTimeListBean{" +
                    "planTime='" + planTime + '\'' +
                    '}';
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getPlanTimeId() {
            return planTimeId;
        }

        public void setPlanTimeId(String planTimeId) {
            this.planTimeId = planTimeId;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }
    }


    /**
     * Holds the settings of one measurement plan. Frequency code and name, interval, weekday and
     * count per day are all kept as text, and nothing parses them into numbers or days. Code that
     * schedules from them must convert and validate the strings itself.
     */
    public static class MeasurePlanBean implements Serializable {
        private String patientId;
        private String planId;
        private String measureItemCode;
        private String measureItemName;
        private String frequencyCode;
        private String frequencyName;
        private String measureInterval;
        private String weekday;
        private String measureCountPerDay;
        private String measureBeginTime;
        /**
         * Stored exactly as given; no set of allowed values is enforced here.
         */
        private String state;
        /**
         * imageData and imageDataDisabled are two separate strings with separate accessors, and
         * this class never chooses between them.
         */
        private String imageData;
        private String imageDataDisabled;

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public String getMeasureItemName() {
            return measureItemName;
        }

        public void setMeasureItemName(String measureItemName) {
            this.measureItemName = measureItemName;
        }

        public String getFrequencyCode() {
            return frequencyCode;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public String getFrequencyName() {
            return frequencyName;
        }

        public void setFrequencyName(String frequencyName) {
            this.frequencyName = frequencyName;
        }

        public String getMeasureInterval() {
            return measureInterval;
        }

        public void setMeasureInterval(String measureInterval) {
            this.measureInterval = measureInterval;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public String getMeasureCountPerDay() {
            return measureCountPerDay;
        }

        public void setMeasureCountPerDay(String measureCountPerDay) {
            this.measureCountPerDay = measureCountPerDay;
        }

        public String getMeasureBeginTime() {
            return measureBeginTime;
        }

        public void setMeasureBeginTime(String measureBeginTime) {
            this.measureBeginTime = measureBeginTime;
        }

        public String getImageData() {
            return imageData;
        }

        public void setImageData(String imageData) {
            this.imageData = imageData;
        }

        public String getImageDataDisabled() {
            return imageDataDisabled;
        }

        public void setImageDataDisabled(String imageDataDisabled) {
            this.imageDataDisabled = imageDataDisabled;
        }

        /**
         * Prints ten fields but leaves out state, imageData and imageDataDisabled. Two plans that
         * differ only in state therefore print identically. A null field prints as 'null' inside
         * the quotes.
         */
        @Override
        public String toString() {
            return "MeasurePlanBean{" +
                    "patientId='" + patientId + '\'' +
                    ", planId='" + planId + '\'' +
                    ", measureItemCode='" + measureItemCode + '\'' +
                    ", measureItemName='" + measureItemName + '\'' +
                    ", frequencyCode='" + frequencyCode + '\'' +
                    ", frequencyName='" + frequencyName + '\'' +
                    ", measureInterval='" + measureInterval + '\'' +
                    ", weekday='" + weekday + '\'' +
                    ", measureCountPerDay='" + measureCountPerDay + '\'' +
                    ", measureBeginTime='" + measureBeginTime + '\'' +
                    '}';
        }
    }
}
