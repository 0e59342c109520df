/*
 * One row of a team or consultation list, carried between screens as a Serializable bean. Besides
 * its String fields, it can hold the IM SDK's RecentContact for the row's latest conversation.
 * That contact is transient, so it is dropped whenever the bean is serialized, for example when it
 * is sent in an Intent extra. It is null on the receiving side unless it is set again.
 */
package com.garveria.jsz.savepatient.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.io.Serializable;

/**
 * Twenty-two String fields are serialized, and the transient contact is not. No serialVersionUID
 * is declared, so Java computes one from the class shape. Adding or removing a field changes that
 * value, and a copy serialized before the change then fails to read back.
 */
public class ApplyDoctorTeamListBean implements Serializable {
    private String accid;
    private String consultationRecId;
    private String consultationType;
    /**
     * doctorJobTitle and jobTitleName, doctorName and name, and the image fields imageUri,
     * portraitUri and teamImageUri are all separate. Each getter returns only its own field and
     * never falls back to another.
     */
    private String doctorJobTitle;
    private String doctorName;
    private String doctorUserId;
    private String imageUri;
    private String institutionCode;
    private String institutionName;
    private String jobTitleName;
    private String name;
    private String portraitUri;
    /**
     * Stored as text and null until set. Nothing here parses it.
     */
    private String quitDateTime;
    private String serviceType;
    /**
     * state and status are independent fields. Setting one leaves the other unchanged.
     */
    private String state;
    private String status;
    private String teamId;
    private String teamImageUri;
    private String teamService;
    private String time2;
    private String userTypeCode;
    private String content;
    /**
     * transient keeps the IM object out of Java serialization, so after the bean is read back this
     * field is null.
     */
    private transient RecentContact recent;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
    }

    public String getDoctorJobTitle() {
        return doctorJobTitle;
    }

    public void setDoctorJobTitle(String doctorJobTitle) {
        this.doctorJobTitle = doctorJobTitle;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getQuitDateTime() {
        return quitDateTime;
    }

    public void setQuitDateTime(String quitDateTime) {
        this.quitDateTime = quitDateTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamImageUri() {
        return teamImageUri;
    }

    public void setTeamImageUri(String teamImageUri) {
        this.teamImageUri = teamImageUri;
    }

    public String getTeamService() {
        return teamService;
    }

    public void setTeamService(String teamService) {
        this.teamService = teamService;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns null after the bean is deserialized, or until setRecent is called.
     */
    public RecentContact getRecent() {
        return recent;
    }

    /**
     * The value is not kept when the bean is serialized. Set it again after each deserialization
     * if the row needs its contact.
     */
    public void setRecent(RecentContact recent) {
        this.recent = recent;
    }
}
