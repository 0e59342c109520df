/*
 * Carries a doctor-recommendation chat attachment, passing type code 33 to CustomAttachment and
 * converting between its JSON payload and fields. parseData and packData both handle only the
 * doctorUserId key, so a round trip keeps just that one value.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 医嘱推荐实体类
 */
public class RecommendedAttachment extends CustomAttachment {
    private String doctorUserId;
    private String patientUserId;
    private String patientId;
    private String doctorName;
    public RecommendedAttachment() {
        super(33);
    }

    @Override
    public void parseData(JSONObject data) {

        // fastjson's getString returns null for a missing key, so an absent doctorUserId leaves
        // the field null.
        doctorUserId = data.getString("doctorUserId");

    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put("doctorUserId", doctorUserId);

        return data;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }







}
