/*
 * Holds a name, state and time as three strings with plain accessors. None is parsed or validated,
 * so callers get back exactly what was set.
 */
package com.garveria.jsz.savepatient.bean;

public class HealthManagerMedicalRecBean {
    private String name;
    private String state;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
