/*
 * Extends InspectionClassification with a check date, hospital name and record id. Each instance
 * also carries the inherited category fields and is Serializable through its parent.
 */
package com.garveria.jsz.savepatient.bean;

public class InspectionBean extends InspectionClassification {
    /**
     * The check date is text and is not parsed here.
     */
    private String checkDate;
    private String hospitalName;
    private String objectiveDataRecId;

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getObjectiveDataRecId() {
        return objectiveDataRecId;
    }

    public void setObjectiveDataRecId(String objectiveDataRecId) {
        this.objectiveDataRecId = objectiveDataRecId;
    }
}
