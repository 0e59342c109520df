/*
 * Holds the same station-and-time entry as a trace, plus an int image value kept alongside it, all
 * set together by the constructor.
 */
package com.garveria.jsz.savepatient.bean;

public class TraceNoToken {
    private String acceptTime;
    private String acceptStation;
    private int image;

    /**
     * Argument order is station, time, then image; swapping the two strings still compiles but
     * stores each in the other's field.
     */
    public TraceNoToken(String acceptStation, String acceptTime, int image) {
        this.acceptStation = acceptStation;
        this.acceptTime = acceptTime;
        this.image = image;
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

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
