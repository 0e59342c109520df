/*
 * Holds one membership option: a day count, a name, a price and a selection flag, with plain
 * accessors.
 */
package com.garveria.jsz.savepatient.entity;

public class MemberBasicInfo {
    /**
     * days is an int and defaults to 0, and selected defaults to false, while price is text and
     * starts null.
     */
    private int days;
    private String name;
    private String price;
    private boolean selected;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
