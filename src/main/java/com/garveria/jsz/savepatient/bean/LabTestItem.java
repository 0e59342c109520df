/*
 * Holds a group of lab test result rows together with a list of image strings, as a mutable bean
 * with plain getters and setters. Each row is a nested DataBean with name, reference values, unit
 * and result, all kept as text.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class LabTestItem {
    /**
     * Starts null until setData is called, and the getter returns the same list reference it was
     * given, so callers share it.
     */
    private List<DataBean> data;
    private List<String> images;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public static class DataBean {
        private String name;
        private String referenceValues;
        private String unit;
        /**
         * Kept as a String, so non-numeric results pass through without parsing.
         */
        private String testResult;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReferenceValues() {
            return referenceValues;
        }

        public void setReferenceValues(String referenceValues) {
            this.referenceValues = referenceValues;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getTestResult() {
            return testResult;
        }

        public void setTestResult(String testResult) {
            this.testResult = testResult;
        }
    }
}
