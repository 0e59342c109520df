/*
 * Describes one consultation item with nine string fields: availability, identity, name, price,
 * type, and several state codes and labels. Each field has a getter and setter. No field is typed
 * or checked, so flags, prices and codes all arrive and leave as text.
 */
package com.garveria.jsz.savepatient.bean;

public class ConsultationBean {
    /**
     * A string rather than a boolean, so callers must compare text values. It reads null when
     * never set.
     */
    private String available;
    private String itemId;
    private String itemName;
    /**
     * Price is kept as text, so any sum or comparison must parse it first.
     */
    private String itemPrice;
    /**
     * The item state appears both as a code here and as a display name in itemStateName. Setting
     * one does not update the other.
     */
    private String itemStateCode;
    private String itemType;
    private String orderStateName;
    private String itemStateName;
    private String state;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemStateCode() {
        return itemStateCode;
    }

    public void setItemStateCode(String itemStateCode) {
        this.itemStateCode = itemStateCode;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getItemStateName() {
        return itemStateName;
    }

    public void setItemStateName(String itemStateName) {
        this.itemStateName = itemStateName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
