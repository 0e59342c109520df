/*
 * Holds one named measurement with its value and unit as strings. The only constructor takes all
 * three, but the setters can change them later, and null is accepted.
 */
package com.garveria.jsz.savepatient.bean;

public class DialysisIndicatorsItem {
    private String name;
    /**
     * The value is text, so its numeric formatting is kept exactly as given.
     */
    private String value;
    private String unit;

    public DialysisIndicatorsItem(String name, String value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
