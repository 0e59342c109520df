package com.garveria.jsz.savepatient.bean;

/**
 * Holds the text of one sent notification together with its send date and time, stored as an
 * unparsed string.
 */
public class MessageNotificationListBean {
    private String content;
    private String sendDateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendDateTime() {
        return sendDateTime;
    }

    public void setSendDateTime(String sendDateTime) {
        this.sendDateTime = sendDateTime;
    }
}
