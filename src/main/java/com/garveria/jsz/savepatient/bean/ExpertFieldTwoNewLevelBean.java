/*
 * Data holder for an expert field entry holding an itemId, a name, an expert field code and name,
 * and an ordinal as Strings, together with a boolean selection flag.
 */
package com.garveria.jsz.savepatient.bean;

public class ExpertFieldTwoNewLevelBean {

    /**
     * name : string
     * isSelected : true
     * itemId : string
     * expertFieldCode : string
     * expertFieldName : string
     * ordinal : string
     */

    private String name;
    /**
     * The key list above shows the sample value true, but as a primitive this starts false in a
     * new instance; the accessors expose it as the bean property selected, not isSelected.
     */
    private boolean isSelected;
    private String itemId;
    private String expertFieldCode;
    private String expertFieldName;
    private String ordinal;

    public String getExpertFieldName() {
        return expertFieldName;
    }

    public void setExpertFieldName(String expertFieldName) {
        this.expertFieldName = expertFieldName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpertFieldCode() {
        return expertFieldCode;
    }

    public void setExpertFieldCode(String expertFieldCode) {
        this.expertFieldCode = expertFieldCode;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }
}
