/*
 * Holds four String values for a consultation order; no parsing happens here.
 */
package com.garveria.jsz.savepatient.entity;

public class ConsultedOrderData {
    /**
     * Held as a single String rather than a List, so any splitting into separate URIs happens
     * outside this class.
     */
    private String pictureUriList;
    private String question;
    /**
     * realPrice is text, so arithmetic needs parsing first, e.g. "12.50" to 12.5.
     */
    private String realPrice;
    private String symptom;

    public String getPictureUriList() {
        return pictureUriList;
    }

    public void setPictureUriList(String pictureUriList) {
        this.pictureUriList = pictureUriList;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
