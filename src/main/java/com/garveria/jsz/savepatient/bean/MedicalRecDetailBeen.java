/*
 * Holds the detail of one medical record: hospital, visit and discharge dates, illness
 * description, a type string, image strings and a list of diagnosis code entries. The code entries
 * reuse the nested icodBean type of MedicalRecBean, so changes to that class change the shape of
 * this one too. Every field is a plain property with no logic.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class MedicalRecDetailBeen {
    /**
     * Dates are stored as Strings, so no format is enforced and the order against visitDate is not
     * checked.
     */
    private String dischargeDate;
    private String hospitalName;
    /**
     * The element type is declared in MedicalRecBean; the list starts null, not empty.
     */
    private List<MedicalRecBean.icodBean> icdCodeArray;
    private String illnessCondition;
    private List<String> images;
    private String type;
    private String visitDate;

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

    public List<MedicalRecBean.icodBean> getIcdCodeArray() {
        return icdCodeArray;
    }

    public void setIcdCodeArray(List<MedicalRecBean.icodBean> icdCodeArray) {
        this.icdCodeArray = icdCodeArray;
    }

    public String getIllnessCondition() {
        return illnessCondition;
    }

    public void setIllnessCondition(String illnessCondition) {
        this.illnessCondition = illnessCondition;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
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
