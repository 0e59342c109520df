package com.garveria.jsz.savepatient.bean;

/**
 * Holds one selectable option as a title, display text and a value string; nothing here tracks
 * whether it is checked, and no field is validated.
 */
public class SelectCheckBean {
    private String text;
    private String title;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
