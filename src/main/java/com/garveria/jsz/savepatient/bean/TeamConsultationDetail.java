/*
 * Plain holder for one reply: its content, reply date-time and reply type, all kept as strings
 * with no parsing or checks, each read and written through a getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

public class TeamConsultationDetail {
    private String content;
    private String replyDateTime;
    private String replyType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyDateTime() {
        return replyDateTime;
    }

    public void setReplyDateTime(String replyDateTime) {
        this.replyDateTime = replyDateTime;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }
}
