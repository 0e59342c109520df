/*
 * Pairs an expert field code and name with a selected flag, so each entry in a list carries its
 * own selection state.
 */
package com.garveria.jsz.savepatient.bean;

public class ExpertFieldOneNewLevelBean {
    private String expertFieldCode;
    private String expertFieldName;
    /**
     * A primitive boolean, so it starts false and can never be null.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
