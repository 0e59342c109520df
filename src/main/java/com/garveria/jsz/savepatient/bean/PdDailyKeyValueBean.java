package com.garveria.jsz.savepatient.bean;

/**
 * Pairs a name with a title string; both start null and are read and written only through plain
 * accessors.
 */
public class PdDailyKeyValueBean {
    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
