/*
 * Holds a date as three separate text parts: year date, month date and week. Each has a plain
 * getter and setter. Nothing parses or checks them, so any format or null passes through
 * unchanged.
 */
package com.garveria.jsz.savepatient.bean;

public class AppointMentTimeBean {
    private String monthDate;
    private String week;
    private String yearDate;

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getYearDate() {
        return yearDate;
    }

    public void setYearDate(String yearDate) {
        this.yearDate = yearDate;
    }
}
