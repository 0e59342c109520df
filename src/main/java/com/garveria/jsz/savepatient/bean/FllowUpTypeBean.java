/*
 * Holds an item name and its content as two strings with plain getters and setters. Either may be
 * null, since nothing checks them.
 */
package com.garveria.jsz.savepatient.bean;

public class FllowUpTypeBean {
    private String itemContent;
    private String itemName;

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
