/*
 * Holds a response date-time and a str value as text; each setter stores its argument unchecked,
 * so an unset field reads back as null.
 */
package com.garveria.jsz.savepatient.bean;

public class ItemCareOfBean {

    private String responseDateTime;
    private String str;

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public void setResponseDateTime(String responseDateTime) {
        this.responseDateTime = responseDateTime;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
