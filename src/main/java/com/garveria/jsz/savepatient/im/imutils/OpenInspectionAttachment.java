/*
 * Holds the fields of an open-inspection chat attachment and converts them to and from a JSON
 * object. parseData copies the incoming keys into the fields, packData writes the fields back out
 * under fixed keys, and the getters and setters let other code read or change the values in
 * between.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

public class OpenInspectionAttachment extends CustomAttachment {


    private String content;
    private  String   patientId;
    private String doctorUserId;
    private String mtype ;
    private String  suggestioned;

    public OpenInspectionAttachment(){
        // Passes 100 to CustomAttachment; the meaning of the value is decided there.
        super(100);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
        patientId = data.getString("patientId");
        // The doctor id is read from "doctorId" first, and from "doctorUserId" only when that key
        // is absent or null. Either spelling is therefore accepted.
        doctorUserId=data.getString("doctorId");
        if (doctorUserId == null) {
            doctorUserId = data.getString("doctorUserId");
        }
        // The JSON key "type" is stored in mtype, and the key "suggestionId" is stored in
        // suggestioned.
        mtype=data.getString("type");
        suggestioned=data.getString("suggestionId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("patientId",patientId);
        // The doctor id is always written under "doctorUserId", never "doctorId". A
        // packed-then-parsed object still finds it through the fallback in parseData.
        data.put("doctorUserId",doctorUserId);
        data.put("type",mtype);
        data.put("suggestionId",suggestioned);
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


    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getSuggestioned() {
        return suggestioned;
    }

    public void setSuggestioned(String suggestioned) {
        this.suggestioned = suggestioned;
    }
}
