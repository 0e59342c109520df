/*
 * Holds an item name, a spec and a total as strings with plain getters and setters. Total is text,
 * so any arithmetic on it needs parsing first.
 */
package com.garveria.jsz.savepatient.bean;

public class BuyShopBean {
    private String itemName;
    private String spec;
    private String total;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
