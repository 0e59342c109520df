/*
 * Holds one result row as four strings: col_name, domian, unit and value, each with a getter and
 * setter.
 */
package com.garveria.jsz.savepatient.bean;

public class IdentifyResultBean {
    /**
     * The accessors keep the underscore, as getCol_name and setCol_name, so anything that derives
     * property names from accessors sees that exact spelling.
     */
    private String col_name;
    private String domian;
    private String unit;
    private String value;

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public String getDomian() {
        return domian;
    }

    public void setDomian(String domian) {
        this.domian = domian;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
