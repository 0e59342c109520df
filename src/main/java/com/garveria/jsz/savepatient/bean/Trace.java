/*
 * Holds one trace entry made of a station text and a time text, both stored as given.
 */
package com.garveria.jsz.savepatient.bean;

public class Trace {
    private String acceptTime;
    private String acceptStation;

    /**
     * Takes the station first and the time second, the reverse of the field order, so callers must
     * pass arguments in that order.
     */
    public Trace(String acceptStation, String acceptTime) {
        this.acceptStation = acceptStation;
        this.acceptTime = acceptTime;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }
}
