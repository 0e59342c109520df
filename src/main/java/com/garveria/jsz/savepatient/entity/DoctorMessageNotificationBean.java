/*
 * Holds one notification message as nine Strings, each with a getter and setter and no logic;
 * unset fields stay null.
 */
package com.garveria.jsz.savepatient.entity;

public class DoctorMessageNotificationBean {
    private String content;
    /**
     * createTime is stored verbatim, with no time parsing.
     */
    private String createTime;
    /**
     * The three followUp fields are set independently. Nothing here requires them to be filled
     * together or checks followUpDate as a date.
     */
    private String followUpDate;
    private String followUpRecId;
    private String followUpType;
    /**
     * msgType and type are separate fields; setting one leaves the other unchanged.
     */
    private String msgType;
    private String name;
    /**
     * number is text, so leading zeros survive, e.g. "007" stays "007". Numeric use needs parsing.
     */
    private String number;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getFollowUpRecId() {
        return followUpRecId;
    }

    public void setFollowUpRecId(String followUpRecId) {
        this.followUpRecId = followUpRecId;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
