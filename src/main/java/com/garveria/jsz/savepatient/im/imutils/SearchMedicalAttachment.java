/*
 * Carries a medical-history query attachment, passing type code 11 to CustomAttachment and mapping
 * six string fields to JSON keys of the same names. parseData and packData use the same six keys,
 * so all of them survive a round trip. toJson hands the type and the packed object to
 * CustomAttachParser.packData, and getType returns the type set by the constructor.
 * SearchMedicalHelper reads name to decide which page a tap opens.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 聊天查询病史
 */
public class SearchMedicalAttachment extends CustomAttachment{
 private  String consultationRecId;
 private  String patientId;
 private  String templateType;
 private  String name;
 private  String orderId;
private  String doctorUserId;

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    SearchMedicalAttachment() {
        super(11);
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    @Override
    public int getType() {
        return type;
    }




    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString returns null for a missing key, so any absent key leaves its field
        // null.
        consultationRecId = data.getString("consultationRecId");
        patientId = data.getString("patientId");
        templateType = data.getString("templateType");
        name = data.getString("name");
        orderId = data.getString("orderId");
        doctorUserId = data.getString("doctorUserId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put("consultationRecId",consultationRecId);
        data.put("patientId",patientId);
        data.put("templateType",templateType);
        data.put("name",name);
        data.put("orderId",orderId);
        data.put("doctorUserId",doctorUserId);
        return data;
    }


}
