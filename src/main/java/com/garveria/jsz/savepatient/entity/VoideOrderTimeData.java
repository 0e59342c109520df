/*
 * Holds one doctor's available date and start times as three String properties, with plain getters
 * and setters that do no parsing.
 */
package com.garveria.jsz.savepatient.entity;

public class VoideOrderTimeData {

    private String doctorId;
    private String availableDate;
    /**
     * A single String rather than a collection; this class never splits or checks its contents.
     */
    private String startTimeList;

    public String getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(String availableDate) {
        this.availableDate = availableDate;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getStartTimeList() {
        return startTimeList;
    }

    public void setStartTimeList(String startTimeList) {
        this.startTimeList = startTimeList;
    }
}
