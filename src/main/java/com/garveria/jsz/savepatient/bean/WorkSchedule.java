/*
 * Holds one schedule slot as begin time, end time and state, all strings kept as given, with no
 * parsing and no check that the end follows the begin.
 */
package com.garveria.jsz.savepatient.bean;

public class WorkSchedule {
    private String beginTime;
    private String endTime;
    private String state;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
