/*
 * Holds the payload of an appointment message: five strings read from JSON in parseData and
 * written under the same keys in packData, with type id 88 passed to the superclass.
 * AppointmentSessionHelper reads the doctor user id and recId from it to build the appointment
 * page address.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

public class AppointmentAttachment extends CustomAttachment {

    private String content;
    private String patientId;
    private String doctorUserId;
    private String recId;
    private String patientUserId;

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public AppointmentAttachment() {
        // custom message type id
        super(88);
    }

    /**
     * Sets only the content. The other four fields stay null until they are set or parsed, and
     * packData then puts them with null values.
     */
    public AppointmentAttachment(String content) {
        this();
        this.content = content;
    }

    @Override
    public void parseData(JSONObject jsonObj) {
        // Absent keys give null from getString, so a payload without patientUserId still parses
        // and leaves that field null.
        content = jsonObj.getString("content");
        patientId=jsonObj.getString("patientId");
        doctorUserId=jsonObj.getString("doctorUserId");
        recId=jsonObj.getString("recId");
        patientUserId=jsonObj.getString("patientUserId");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("patientId",patientId);
        data.put("doctorUserId",doctorUserId);
        data.put("recId",recId);
        data.put("patientUserId",patientUserId);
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

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
