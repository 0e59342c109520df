/*
 * Plain holder for one contact: a display name, a text neteaseUserId and an int staff id, each
 * with a getter and setter and no validation.
 */
package com.garveria.jsz.savepatient.bean;

public class CustomserviceBean {

    private String name;
    private String neteaseUserId;
    private int staffId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeteaseUserId() {
        return neteaseUserId;
    }

    public void setNeteaseUserId(String neteaseUserId) {
        this.neteaseUserId = neteaseUserId;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }
}
