/*
 * Holds one membership order record as six Strings with plain getters and setters and no logic;
 * unset fields read as null.
 */
package com.garveria.jsz.savepatient.entity;

public class MemberHistoryRecord {
    private String currentState;
    /**
     * effectiveDate and expireDate are both text. Nothing parses them or checks that one comes
     * before the other.
     */
    private String effectiveDate;
    private String expireDate;
    /**
     * orderPrice is text, so summing records means parsing each one, e.g. "30" and "60" give 90.
     */
    private String orderPrice;
    private String ordertype;
    /**
     * orderId and ordertype are independent fields.
     */
    private String orderId;

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
