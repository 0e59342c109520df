/*
 * Holds six string fields with getters and setters and no logic, all starting null. groupNumber
 * and groupNumber1 are separate fields with separate setters, so setting one never changes the
 * other.
 */
package com.garveria.jsz.savepatient.bean;

public class SelectIcdsBean {

    /**
     * alphabeticName is stored apart from name, and nothing here derives one from the other. A
     * caller that changes name must also set alphabeticName if the two are meant to stay in step.
     */
    private String alphabeticName;
    private String groupNumber;
    private String  groupNumber1;
    private String name;
    private String icdCode;
    private String type;

    public String getGroupNumber1() {
        return groupNumber1;
    }

    public void setGroupNumber1(String groupNumber1) {
        this.groupNumber1 = groupNumber1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlphabeticName() {
        return alphabeticName;
    }

    public void setAlphabeticName(String alphabeticName) {
        this.alphabeticName = alphabeticName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }
}
