/*
 * Groups five lists of medicine-related entries (dose forms, usages, directions, frequencies and
 * dosage units), each a list of a small nested entry type with a name, a code and an ordinal, plus
 * one doseTimePoints string. The outer toString delegates to each list's own toString, which for
 * standard lists formats every element with its toString, so the output depends on which nested
 * types override it. Lists are stored and returned by reference, so edits a caller makes after set
 * or get change this object too.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class MedicineBaseMessageBean {

    /**
     * Held as one string; nothing here splits it into separate time points.
     */
    private String doseTimePoints;
    private List<DoseFormListBean> doseFormList;
    private List<MedicineUsageListBean> medicineUsageList;
    private List<DoseDirectionListBean> doseDirectionList;
    private List<DoseFrequencyListBean> doseFrequencyList;
    /**
     * Every list field starts null, not empty, so a caller must check for null before iterating
     * any of them.
     */
    private List<DosageUnitListBean> dosageUnitList;

    public String getDoseTimePoints() {
        return doseTimePoints;
    }

    public void setDoseTimePoints(String doseTimePoints) {
        this.doseTimePoints = doseTimePoints;
    }

    public List<DoseFormListBean> getDoseFormList() {
        return doseFormList;
    }

    public void setDoseFormList(List<DoseFormListBean> doseFormList) {
        this.doseFormList = doseFormList;
    }

    public List<MedicineUsageListBean> getMedicineUsageList() {
        return medicineUsageList;
    }

    public void setMedicineUsageList(List<MedicineUsageListBean> medicineUsageList) {
        this.medicineUsageList = medicineUsageList;
    }

    public List<DoseDirectionListBean> getDoseDirectionList() {
        return doseDirectionList;
    }

    public void setDoseDirectionList(List<DoseDirectionListBean> doseDirectionList) {
        this.doseDirectionList = doseDirectionList;
    }

    public List<DoseFrequencyListBean> getDoseFrequencyList() {
        return doseFrequencyList;
    }

    public void setDoseFrequencyList(List<DoseFrequencyListBean> doseFrequencyList) {
        this.doseFrequencyList = doseFrequencyList;
    }

    public List<DosageUnitListBean> getDosageUnitList() {
        return dosageUnitList;
    }

    public void setDosageUnitList(List<DosageUnitListBean> dosageUnitList) {
        this.dosageUnitList = dosageUnitList;
    }

    /**
     * Null lists print as "null". DoseFrequencyListBean and DosageUnitListBean do not override
     * toString, so their entries appear as the default class name plus hash code rather than field
     * values.
     */
    @Override
    public String toString() {
        return "MedicineBaseMessageBean{" +
                "doseTimePoints='" + doseTimePoints + '\'' +
                ", doseFormList=" + doseFormList +
                ", medicineUsageList=" + medicineUsageList +
                ", doseDirectionList=" + doseDirectionList +
                ", doseFrequencyList=" + doseFrequencyList +
                ", dosageUnitList=" + dosageUnitList +
                '}';
    }

    public static class DoseFormListBean {
        private String dosageFormCode;
        private String name;
        /**
         * ordinal is text in every entry type, so ordering by it compares characters: "10" sorts
         * before "9" unless it is parsed as a number first.
         */
        private String ordinal;

        /**
         * The label written for the code field is "DosageFormCode", capitalised, while the field
         * and accessors use dosageFormCode; anything reading this output sees the capitalised
         * label.
         */
        @Override
        public String toString() {
            return "DoseFormListBean{" +
                    "DosageFormCode='" + dosageFormCode + '\'' +
                    ", name='" + name + '\'' +
                    ", ordinal='" + ordinal + '\'' +
                    '}';
        }

        public String getDosageFormCode() {
            return dosageFormCode;
        }

        public void setDosageFormCode(String dosageFormCode) {
            this.dosageFormCode = dosageFormCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }
    }

    /**
     * Usage entry: a name, a usageCode and an ordinal, all strings that stay null until set; its
     * toString prints all three.
     */
    public static class MedicineUsageListBean {
        private String name;
        private String usageCode;
        private String ordinal;

        @Override
        public String toString() {
            return "MedicineUsageListBean{" +
                    "name='" + name + '\'' +
                    ", usageCode='" + usageCode + '\'' +
                    ", ordinal='" + ordinal + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsageCode() {
            return usageCode;
        }

        public void setUsageCode(String usageCode) {
            this.usageCode = usageCode;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }
    }

    /**
     * Direction entry with the same shape as the usage entry, carrying directionCode; its toString
     * prints name, code and ordinal.
     */
    public static class DoseDirectionListBean {
        private String name;
        private String directionCode;
        private String ordinal;

        @Override
        public String toString() {
            return "DoseDirectionListBean{" +
                    "name='" + name + '\'' +
                    ", directionCode='" + directionCode + '\'' +
                    ", ordinal='" + ordinal + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDirectionCode() {
            return directionCode;
        }

        public void setDirectionCode(String directionCode) {
            this.directionCode = directionCode;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }
    }

    /**
     * Frequency entry with name, frequencyCode and ordinal; it has no toString of its own, so
     * printing it shows only Object's default form.
     */
    public static class DoseFrequencyListBean {
        private String name;
        private String frequencyCode;
        private String ordinal;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFrequencyCode() {
            return frequencyCode;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }
    }

    /**
     * Dosage unit entry with name, unitCode and ordinal; like the frequency entry it does not
     * override toString.
     */
    public static class DosageUnitListBean {
        private String name;
        private String unitCode;
        private String ordinal;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }
    }
}
