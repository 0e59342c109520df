/*
 * Carries one lab test item with its identifier, display name, reference range, selectable values,
 * result, unit, value type and image data, all as strings. There is no logic here: each field is
 * read and written only through its own getter and setter, and every field starts null.
 */
package com.garveria.jsz.savepatient.bean;

public class LabTestItemBean {
    /**
     * Image data is held as a single String, unlike the images list in LabTestItem.
     */
    private String imageData;
    private String labTestItemId;
    private String name;
    private String referenceValues;
    private String selectionValues;
    private String testResult;
    private String unit;
    /**
     * Stored as free text; nothing ties it to testResult or selectionValues.
     */
    private String valueType;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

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

    public String getSelectionValues() {
        return selectionValues;
    }

    public void setSelectionValues(String selectionValues) {
        this.selectionValues = selectionValues;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
