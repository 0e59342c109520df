/*
 * Holds the payload of an appointment-type chat message as ten strings: content, patient and
 * doctor ids, user ids, a record id, doctor name, date, price and session. parseData reads each
 * value from the incoming JSON under the same key that packData writes, so packing and then
 * parsing restores all ten values. Price and date are kept as the strings received, with no
 * parsing.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

public class ComeAppointmentAttachment extends CustomAttachment {

    public ComeAppointmentAttachment() {
        // Passes the fixed value 24 to the parent constructor; the String overload ignores its
        // argument and delegates here.
        super(24);
    }

    public ComeAppointmentAttachment(String s) {
        this();
    }

    /**
     * Field order does not matter; only the JSON key names tie parseData to packData.
     */
    private String content;
    private String patientId;
    private String doctorUserId;
    private String recId;
    private String patientUserId;
    private String doctorId;  //对方医生ID
    private String doctorName; //对方医生姓名
    private String date; //时间
    private String price; //价格
    private String session;

    @Override
    public void parseData(JSONObject data) {
        // getString returns null for a missing key, so parsing a partial object clears the absent
        // fields instead of keeping earlier values.
        content = data.getString("content");
        patientId = data.getString("patientId");
        doctorUserId = data.getString("doctorUserId");
        recId = data.getString("recId");
        patientUserId = data.getString("patientUserId");
        doctorId = data.getString("doctorId");
        doctorName = data.getString("doctorName");
        date = data.getString("date");
        price = data.getString("price");
        session = data.getString("session");
    }

    @Override
    public JSONObject packData() {
        // Writes the same ten keys parseData reads; renaming a key on only one side breaks the
        // round trip.
        JSONObject data = new JSONObject();
        data.put("content",content);
        data.put("patientId",patientId);
        data.put("doctorUserId",doctorUserId);
        data.put("recId",recId);
        data.put("patientUserId",patientUserId);
        data.put("doctorId",doctorId);
        data.put("doctorName",doctorName);
        data.put("date",date);
        data.put("price",price);
        data.put("session",session);
        return data;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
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

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
