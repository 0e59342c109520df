/*
 * Data holder for an expert field entry with code, name, category id and ordinal as Strings, plus
 * a boolean selection flag that starts false and changes only through setSelected.
 */
package com.garveria.jsz.savepatient.bean;

public class ExpertFieldTwoLevelBean {


    /**
     * expertFieldCode : string
     * expertFieldName : string
     * name : string
     * categoryId : string
     * ordinal : string
     */

    private String expertFieldCode;
    private String expertFieldName;
    private String name;
    private String categoryId;
    private String ordinal;
    /**
     * The accessors follow the JavaBeans boolean pattern, so the property is exposed as selected
     * while the field is named isSelected; a mapper that matches by field name and one that
     * matches by accessor see different keys.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getExpertFieldName() {
        return expertFieldName;
    }

    public void setExpertFieldName(String expertFieldName) {
        this.expertFieldName = expertFieldName;
    }

    public String getExpertFieldCode() {
        return expertFieldCode;
    }

    public void setExpertFieldCode(String expertFieldCode) {
        this.expertFieldCode = expertFieldCode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
