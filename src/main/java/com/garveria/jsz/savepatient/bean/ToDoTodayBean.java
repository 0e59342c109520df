/*
 * Describes one to-do row for a multi-type list. getItemType returns itemType, and the remaining
 * strings carry ids, names, states, time, counts and message text for display. The no-argument
 * constructor leaves itemType at 0, which is not the value of CONSULTATIVE, so a row built that
 * way reports type 0 until setItemType is called. All string fields start null.
 */
package com.garveria.jsz.savepatient.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements MultiItemEntity through getItemType. Unlike SearchManagerBean, itemType can change after
 * construction through setItemType.
 */
public class ToDoTodayBean implements MultiItemEntity {


    /**
     * CONSULTATIVE is the only type code declared here. Neither the constructor nor setItemType
     * checks the value against it, so any int is accepted.
     */
    public static final int CONSULTATIVE = 1;
    private String itemName;
    private String orderId;
    private String jobTitleName;
    /**
     * digitalState and state are separate fields with separate setters. Nothing keeps them
     * consistent.
     */
    private String digitalState;

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    private String doctorUserId;


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }



    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    private String consultationRecId;

    public ToDoTodayBean() {
    }

    /**
     * Sets only the type. Every string field remains null until its setter runs.
     */
    public ToDoTodayBean(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;

    /**
     * Required by MultiItemEntity. Returns whatever was last set by the constructor or setItemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getCategory() {
        return category;
    }

    public String getDigitalState() {
        return digitalState;
    }

    public void setDigitalState(String digitalState) {
        this.digitalState = digitalState;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private String category;

    /**
     * msgCount and msgUnreadCount are separate strings. Nothing here keeps the unread count at or
     * below the total, and both need parsing before any arithmetic.
     */
    private String msgCount;

    /**
     * portraitUri is stored unchecked, exactly as passed to setPortraitUri.
     */
    private String portraitUri;
    private String doctorName;//医生名字
    private String state;
    private String time;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getMsgUnreadCount() {
        return msgUnreadCount;
    }

    public void setMsgUnreadCount(String msgUnreadCount) {
        this.msgUnreadCount = msgUnreadCount;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    private String messageContent;
    private String msgUnreadCount;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
