/*
 * Carries the data of a custom IM message about relating a doctor. Five string fields are read
 * from a JSON object by parseData and written back under the same keys by packData, so packing and
 * then parsing gives back the same values. The no-argument constructor passes the type id 51 to
 * the superclass.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

public class ApplyForRelateDoctorAttachment extends CustomAttachment {

    private String content;
    private String patientId;
    private String orderId;
    private String doctorUserId;
    private String applicationId;


    public ApplyForRelateDoctorAttachment() {
        // custom message type id
        super(51);
    }


    @Override
    public void parseData(JSONObject jsonObj) {
        // Each getString returns null when its key is absent, so a missing field leaves the
        // matching property null instead of failing.
        content = jsonObj.getString("content");
        patientId = jsonObj.getString("patientId");
        applicationId = jsonObj.getString("applicationId");
        orderId = jsonObj.getString("orderId");
        doctorUserId = jsonObj.getString("doctorUserId");
    }

    @Override
    public JSONObject packData() {
        // Key names here must match those read in parseData. Only the names matter, not the order
        // in which the keys are put.
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("patientId", patientId);
        data.put("doctorUserId", doctorUserId);
        data.put("orderId", orderId);
        data.put("applicationId", applicationId);
        return data;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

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

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
