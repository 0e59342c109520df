/*
 * Serializable holder for one evaluation record: order id, content, time, result, anonymity value,
 * a count, patient name and order state code, each with a plain getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole object go through Java serialization; every field is a
 * String or an int, which need nothing extra for that.
 */
public class CommentBean implements Serializable {
    /**
     * ordId, evaluateResult, anonymousEvaluate and orderStateCode are Strings here, while
     * DoctorOrderDetail.ConsultationEvaluationListBean holds the same names as long or int, so
     * moving data between the two needs conversion.
     */
    private String ordId;
    private String evaluateContent;
    private String evaluateTime;
    private String evaluateResult;
    private String anonymousEvaluate;
    private int counts;
    private String patientName;
    private String orderStateCode;

    public String getOrderStateCode() {
        return orderStateCode;
    }

    public void setOrderStateCode(String orderStateCode) {
        this.orderStateCode = orderStateCode;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getOrdId() {
        return ordId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public String getEvaluateResult() {
        return evaluateResult;
    }

    public void setEvaluateResult(String evaluateResult) {
        this.evaluateResult = evaluateResult;
    }

    public String getAnonymousEvaluate() {
        return anonymousEvaluate;
    }

    public void setAnonymousEvaluate(String anonymousEvaluate) {
        this.anonymousEvaluate = anonymousEvaluate;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
