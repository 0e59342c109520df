/*
 * Holds the strings for one consultation entry. These include ids for the consultation, message,
 * patient, doctor and receiver, along with display names, states, times and message text. Every
 * field is a String that starts null, with one getter and one setter and no other logic, so values
 * are independent and unchecked. The field declarations are scattered among the accessors, but
 * their order has no effect on behaviour.
 */
package com.garveria.jsz.savepatient.bean;

public class Superaddition {

    /**
     * textState and state are separate fields. Setting one leaves the other unchanged.
     */
    private String textState;
    private String consultationRecId;
    /**
     * category and categoryName are independent, and nothing here derives the name from the code.
     */
    private String category;
    /**
     * closeTime and time are plain text with no enforced format. Code that compares or sorts them
     * must parse them first.
     */
    private String closeTime;
    private String doctorName;

    private String categoryName;
    /**
     * accid is one of several separate identifiers in this class, alongside patientId,
     * patientUserId, doctorUserId and receiverId. Setting any one of them does not fill the
     * others.
     */
    private String accid;
    /**
     * sexName and age are text. age is not a number, so arithmetic on it needs parsing.
     */
    private String sexName;
    private String patientName;
    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getTextState() {
        return textState;
    }

    public void setTextState(String textState) {
        this.textState = textState;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    private String state;
    private String messageContent;
    /**
     * Only a code is stored here, and no matching name field exists in this class.
     */
    private String jobTitleCode;
    private String patientId;

    public String getJobTitleCode() {
        return jobTitleCode;
    }

    public void setJobTitleCode(String jobTitleCode) {
        this.jobTitleCode = jobTitleCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private String time;
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * portraitUri is stored as given, with no check that it is a well-formed URI.
     */
    private String portraitUri;
    private String receiverId;
    private String age;
    private String doctorUserId;

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * messageId is independent of consultationRecId, and neither is generated here.
     */
    private String messageId;

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    private String patientUserId;
}
