package com.garveria.jsz.savepatient.bean;

/**
 * Describes a prescription by hospital name and prescribing date, both plain strings with no date
 * parsing, so the format is whatever was stored.
 */
public class PrescriptionBean {
    private String hospitalName;
    private String prescribeDate;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPrescribeDate() {
        return prescribeDate;
    }

    public void setPrescribeDate(String prescribeDate) {
        this.prescribeDate = prescribeDate;
    }
}
