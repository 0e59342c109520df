/*
 * Holds the strings for one message entry, each with a getter and setter. TEXT and IMG are integer
 * codes, but no field here stores a type, so the choice between them is made outside this class.
 * unRead starts as the string "0", while every other field starts null.
 */
package com.garveria.jsz.savepatient.bean;

public class ShopMessage {
    public static final int TEXT = 1;
    public static final int IMG = 2;
    private String time;
    private String name;
    private String messageContent;
    private String logoUri;
    private String accid;
    /**
     * size is a string and is not parsed or checked anywhere in this class.
     */
    private String size;
    /**
     * Because of the "0" default, a newly built message reads as zero unread without any setter
     * call. The value is text, so counting with it needs parsing, and that parsing would fail on
     * null or non-numeric values passed to setUnRead.
     */
    private String unRead = "0";
    private String receiveUserId;

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
