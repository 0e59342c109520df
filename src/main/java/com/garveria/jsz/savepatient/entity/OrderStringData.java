/*
 * Wraps one order string with a getter and setter; nothing parses or checks it.
 */
package com.garveria.jsz.savepatient.entity;

public class OrderStringData {
    private String orderString;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
