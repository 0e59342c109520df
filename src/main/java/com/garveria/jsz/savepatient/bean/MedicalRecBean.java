/*
 * Describes one medical record: hospital, record id, type, visit and discharge dates, free-text
 * diagnosis, and a list of code entries held in the nested type. The outer class and the nested
 * entry type are both Serializable, so a whole record, list included, can be written with Java
 * serialization, provided the list implementation passed in is itself serializable.
 */
package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalRecBean implements Serializable{

    private String diagnosisOther;
    private String dischargeDate;//出院时间
    private String hospitalName;
    private String medicalRecId;
    private String type;
    private String visitDate;
    /**
     * Holds the list passed to the setter by reference, not a copy; changes made through
     * getIcdCodeArray or by the caller show up here, and it is null until set.
     */
    private List<icodBean> icdCodeArray;
    public String getDiagnosisOther() {
        return diagnosisOther;
    }

    public void setDiagnosisOther(String diagnosisOther) {
        this.diagnosisOther = diagnosisOther;
    }

    public List<icodBean> getIcdCodeArray() {
        return icdCodeArray;
    }

    public void setIcdCodeArray(List<icodBean> icdCodeArray) {
        this.icdCodeArray = icdCodeArray;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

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

    /**
     * Prints only hospitalName, medicalRecId, type and visitDate; diagnosisOther, dischargeDate
     * and the code list are left out of the output.
     */
    @Override
    public String toString() {
        return "MedicalRecBean{" +
                "hospitalName='" + hospitalName + '\'' +
                ", medicalRecId='" + medicalRecId + '\'' +
                ", type='" + type + '\'' +
                ", visitDate='" + visitDate + '\'' +
                '}';
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
    public static class icodBean  implements Serializable {
        private String icdCode;

        public String getIcdCode() {
            return icdCode;
        }

        public void setIcdCode(String icdCode) {
            this.icdCode = icdCode;
        }
    }

}
