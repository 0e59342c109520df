/*
 * Plain holder for one disease entry: name, ordinal, category id and expert field code and name,
 * each a String with its own getter and setter, plus an int item type that its setter stores.
 */
package com.garveria.jsz.savepatient.bean;

public class CureDiseaseBean {

    /**
     * categoryId : string
     * name : string
     * ordinal : string
     */

    private String name;
    private String ordinal;
    private String categoryId;
    private String expertFieldCode;
    private String expertFieldName;
    /**
     * As an int it holds 0 until setItemType is called.
     */
    private int itemType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * ordinal is kept as a String, so sorting by it compares text: "10" orders before "9" unless
     * the caller parses it first.
     */
    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getExpertFieldCode() {
        return expertFieldCode;
    }

    public void setExpertFieldCode(String expertFieldCode) {
        this.expertFieldCode = expertFieldCode;
    }

    public String getExpertFieldName() {
        return expertFieldName;
    }

    public void setExpertFieldName(String expertFieldName) {
        this.expertFieldName = expertFieldName;
    }

    public int getItemType() {
        return 0;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
