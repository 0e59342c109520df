/*
 * Pairs an order id with an error message, both plain Strings that start null and are set
 * independently.
 */
package com.garveria.jsz.savepatient.entity;

public class OrderData {
    private String errorMessage;
    private String orderId;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
