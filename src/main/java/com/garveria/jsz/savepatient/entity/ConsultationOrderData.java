/*
 * Carries seven text fields describing a consultation order, each with a plain getter and setter.
 * There is no constructor but the implicit one, so a new instance starts with every field null.
 */
package com.garveria.jsz.savepatient.entity;

public class ConsultationOrderData {
    /**
     * orderId and ordId are separate fields with separate accessors. Setting one never updates the
     * other, so check which one each caller reads and writes.
     */
    private String orderId;
    private String doctorUserId;
    private String categoryName;
    private String category;
    private String consultationRecId;
    private String ordId;
    /**
     * Kept as text; no time format is enforced or parsed here.
     */
    private String responseTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getOrdId() {
        return ordId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
