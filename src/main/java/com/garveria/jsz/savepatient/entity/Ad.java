/*
 * Plain holder of three String values, each with a getter and setter. Nothing is validated or
 * converted, so an unset field reads as null.
 */
package com.garveria.jsz.savepatient.entity;

public class Ad {
    private String androidimg;
    private String end;
    private String flag;

    public String getAndroidimg() {
        return androidimg;
    }

    public void setAndroidimg(String androidimg) {
        this.androidimg = androidimg;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
