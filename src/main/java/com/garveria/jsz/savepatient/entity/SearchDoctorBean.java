/*
 * Holds a doctor's name, job title, institution, expert field, type, uri, user id and figures such
 * as price, score, servicedCount and speed as twelve String fields, each null until its setter
 * runs. The figures are kept as text, so sorting or averaging them needs parsing by the caller.
 */
package com.garveria.jsz.savepatient.entity;

public class SearchDoctorBean {
    private String expertFieldName;
    private String institutionName;
    private String jobTitleName;
    private String name;
    private String price;
    private String score;
    /**
     * The field and its accessors are spelled serivce, giving the JavaBean property name serivce;
     * renaming any one of them changes the property name that reflection-based tools see.
     */
    private String serivce;
    private String servicedCount;
    private String speed;
    private String type;
    private String uri;
    private String userId;

    public String getExpertFieldName() {
        return expertFieldName;
    }

    public void setExpertFieldName(String expertFieldName) {
        this.expertFieldName = expertFieldName;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the raw score text; a caller comparing doctors must parse it, and Double.parseDouble
     * throws on null or non-numeric values.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSerivce() {
        return serivce;
    }

    public void setSerivce(String serivce) {
        this.serivce = serivce;
    }

    public String getServicedCount() {
        return servicedCount;
    }

    public void setServicedCount(String servicedCount) {
        this.servicedCount = servicedCount;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
