/*
 * Pairs a name with its text as two strings, each with a getter and setter and no checks.
 */
package com.garveria.jsz.savepatient.bean;

public class FollowDetailBean {
    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
