/*
 * Holds a single collect status as text, returned exactly as set and null until the setter runs.
 */
package com.garveria.jsz.savepatient.entity;

public class NewsCollectuStateData {

    private String collectStatus;

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }
}
