/*
 * Pairs the plan information for one measure item with the list of recorded measurements for it.
 * MeasureItemPlanInfoBean holds the item code, unit, display text and daily count. Each
 * MeasureRecListBean holds one record with its id, item code, two value fields, item name, unit
 * and time. Unlike the plan classes, none of these types implements Serializable. All values are
 * Strings with no parsing, and nothing checks that the records' item codes or units match the plan
 * info.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class MeasureRecordData {
    /**
     * Null until set, like measureRecList, so callers must handle either part being absent.
     */
    private MeasureItemPlanInfoBean measureItemPlanInfo;


    /**
     * Static nested, so instances exist independently of any MeasureRecordData.
     */
    public static class MeasureItemPlanInfoBean {
        private String patientId;
        private String measureItemCode;
        private String unit;
        private String displayText;
        /**
         * Kept as text. A caller comparing the number of records against it must parse it first
         * and handle a null or non-numeric value.
         */
        private String measureCountPerDay;

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public String getMeasureCountPerDay() {
            return measureCountPerDay;
        }

        public void setMeasureCountPerDay(String measureCountPerDay) {
            this.measureCountPerDay = measureCountPerDay;
        }
    }

    /**
     * The setter keeps the passed list reference as is, without making a copy.
     */
    private List<MeasureRecListBean> measureRecList;

    public MeasureItemPlanInfoBean getMeasureItemPlanInfo() {
        return measureItemPlanInfo;
    }

    public void setMeasureItemPlanInfo(MeasureItemPlanInfoBean measureItemPlanInfo) {
        this.measureItemPlanInfo = measureItemPlanInfo;
    }

    public List<MeasureRecListBean> getMeasureRecList() {
        return measureRecList;
    }

    public void setMeasureRecList(List<MeasureRecListBean> measureRecList) {
        this.measureRecList = measureRecList;
    }

    public static class MeasureRecListBean {

        /**
         * measureValue2 and measureValue are separate fields. A record with only measureValue set
         * has measureValue2 null.
         */
        private String measureValue2;
        private String measureRecId;
        private String measureItemCode;
        private String measureValue;
        /**
         * The accessors are getMeasureitemname and setMeasureitemname, so under JavaBeans naming
         * the property is measureitemname, all lower case. Renaming either the field or its
         * accessors changes the name that property-based tools see.
         */
        private String measureitemname;
        /**
         * Each record carries its own unit, separate from the unit in MeasureItemPlanInfoBean, and
         * the two are never compared.
         */
        private String unit;
        private String measureTime;

        public String getMeasureValue2() {
            return measureValue2;
        }

        public void setMeasureValue2(String measureValue2) {
            this.measureValue2 = measureValue2;
        }

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getMeasureitemname() {
            return measureitemname;
        }

        public void setMeasureitemname(String measureitemname) {
            this.measureitemname = measureitemname;
        }

        public String getMeasureTime() {
            return measureTime;
        }

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        public String getMeasureRecId() {
            return measureRecId;
        }

        public void setMeasureRecId(String measureRecId) {
            this.measureRecId = measureRecId;
        }

        public String getMeasureValue() {
            return measureValue;
        }

        public void setMeasureValue(String measureValue) {
            this.measureValue = measureValue;
        }
    }
}
