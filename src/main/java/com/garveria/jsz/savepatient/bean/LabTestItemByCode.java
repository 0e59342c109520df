/*
 * Pairs a lab test item identifier with its name; both fields start null and change only through
 * their setters.
 */
package com.garveria.jsz.savepatient.bean;

public class LabTestItemByCode {
    private String labTestItemId;
    private String name;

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
}
