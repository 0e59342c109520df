/*
 * Holds one consultation entry as plain fields with getters and setters, and carries no logic of
 * its own. Identifiers and the appointment time are long values, while the price and both picture
 * lists are kept as single strings, so any numeric or list handling happens wherever these are
 * read.
 */
package com.garveria.jsz.savepatient.entity;

public class CunsultationInfoList {

    private String categoryName;
    /**
     * A primitive long, so an instance built with the no-argument constructor reads 0 here rather
     * than null; orderId and appointmentTime behave the same way.
     */
    private long consultationRecId;
    private long appointmentTime;
    private String question;
    private long orderId;
    /**
     * The price is text, not a number, so any arithmetic on it needs parsing first.
     */
    private String realPrice;
    /**
     * pictureUriList and consultationPictureList are two separate strings; nothing in this class
     * keeps them in step or derives one from the other.
     */
    private String pictureUriList;
    private String consultationPictureList;
    private String portraitUri;
    private String symptom;

    public String getPortraitUri() { return portraitUri; }

    public void setPortraitUri(String portraitUri) { this.portraitUri = portraitUri; }

    public CunsultationInfoList() {
    }

    /**
     * The argument order puts consultationPictureList before pictureUriList, the reverse of the
     * field order. Positional callers must pass them in that order, because both are String and a
     * swap would compile without error.
     */
    public CunsultationInfoList(String categoryName, long consultationRecId, long appointmentTime, String question, long orderId, String realPrice, String consultationPictureList, String pictureUriList, String portraitUri, String symptom) {
        this.categoryName = categoryName;
        this.consultationRecId = consultationRecId;
        this.appointmentTime = appointmentTime;
        this.question = question;
        this.orderId = orderId;
        this.realPrice = realPrice;
        this.consultationPictureList = consultationPictureList;
        this.pictureUriList = pictureUriList;
        this.portraitUri = portraitUri;
        this.symptom = symptom;
    }

    public String getPictureUriList() {
        return pictureUriList;
    }

    public void setPictureUriList(String pictureUriList) {
        this.pictureUriList = pictureUriList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(long consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getConsultationPictureList() {
        return consultationPictureList;
    }

    public void setConsultationPictureList(String consultationPictureList) {
        this.consultationPictureList = consultationPictureList;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
