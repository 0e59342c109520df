package com.garveria.jsz.savepatient.bean;

public class InspectionBean extends InspectionClassification {
    private String categoryCode;
    private String checkDate;
    private String hospitalName;
    private String name;
    private String objectiveDataRecId;
    private String type;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectiveDataRecId() {
        return objectiveDataRecId;
    }

    public void setObjectiveDataRecId(String objectiveDataRecId) {
        this.objectiveDataRecId = objectiveDataRecId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
