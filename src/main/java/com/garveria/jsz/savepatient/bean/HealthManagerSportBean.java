/*
 * Describes one activity entry: its duration, item id, name and total calorie count, all as
 * strings.
 */
package com.garveria.jsz.savepatient.bean;

public class HealthManagerSportBean {
    /**
     * Duration and totalCalorie are text with no unit field, so summing entries requires parsing
     * each value and knowing its unit elsewhere.
     */
    private String duration;
    private String itemId;
    private String name;
    private String totalCalorie;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(String totalCalorie) {
        this.totalCalorie = totalCalorie;
    }
}
