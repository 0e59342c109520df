/*
 * Holds one row of an order list as a bean of eight String fields, each null until set. The
 * accessors copy nothing and check nothing, so amount and createTime stay text that callers parse
 * themselves.
 */
package com.garveria.jsz.savepatient.entity;

public class PatientOrderListData {
    private String amount;
    private String categoryName;
    private String createTime;
    private String declineReasons;
    private String ordId;
    private String state;
    /**
     * state, stateCode and stateColor are set separately; nothing here keeps them consistent, so
     * updating state alone leaves the code and colour as they were.
     */
    private String stateCode;
    private String stateColor;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeclineReasons() {
        return declineReasons;
    }

    public void setDeclineReasons(String declineReasons) {
        this.declineReasons = declineReasons;
    }

    public String getOrdId() {
        return ordId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }
}
