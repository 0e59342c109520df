package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;

/**
 * Summarises a medical record by id, hospital, type and visit date. It implements Serializable so
 * instances can go through Java serialization; since no serialVersionUID is declared, the JVM
 * derives one from the class shape, so adding or removing a field changes it.
 */
public class MedicalRecForTimeBean implements Serializable {
    private String hospitalName;
    private String medicalRecId;
    private String type;
    private String visitDate;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getMedicalRecId() {
        return medicalRecId;
    }

    public void setMedicalRecId(String medicalRecId) {
        this.medicalRecId = medicalRecId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
