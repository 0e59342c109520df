/*
 * Plain record that pairs a person's name and portrait URI with three string identifiers. Each
 * field has its own getter and setter, with no validation.
 */
package com.garveria.jsz.savepatient.bean;

public class CareOfMangerBean {
    private String name;
    /**
     * All three id fields are strings, so no numeric range or format is enforced. An unset id
     * reads as null.
     */
    private String patientId;
    private String portraitUri;
    private String recId;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
