/*
 * Holds a category code, name, ordinal and type as strings and implements Serializable.
 * InspectionBean extends it, so every inspection record inherits these fields.
 */
package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;

public class InspectionClassification implements Serializable {
    private String categoryCode;
    private String name;
    /**
     * Ordinal is a string, so a text comparison puts "10" before "9". Parse it for numeric order.
     */
    private String ordinal;
    private String type;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
