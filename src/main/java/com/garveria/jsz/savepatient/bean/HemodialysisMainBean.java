/*
 * Holds one session entry with bed, ward, date, name, session, week, weekly schedule id and
 * year-day fields. Each field has a getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

public class HemodialysisMainBean {
    private String bedNumber;
    /**
     * date and yearDay are separate strings, so they can disagree. Neither is derived from the
     * other.
     */
    private String date;
    private String name;
    private String session;
    private String wardName;
    /**
     * The only int field, so it defaults to 0 when unset while every other field defaults to null.
     * No range is enforced, so any int is accepted.
     */
    private int week;
    private String weeklySkdId;
    private String yearDay;

    public String getBedNumber() {
        return bedNumber;
    }

    public void setBedNumber(String bedNumber) {
        this.bedNumber = bedNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getWeeklySkdId() {
        return weeklySkdId;
    }

    public void setWeeklySkdId(String weeklySkdId) {
        this.weeklySkdId = weeklySkdId;
    }

    public String getYearDay() {
        return yearDay;
    }

    public void setYearDay(String yearDay) {
        this.yearDay = yearDay;
    }
}
