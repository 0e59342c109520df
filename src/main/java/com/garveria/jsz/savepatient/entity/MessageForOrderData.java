/*
 * Holds one message tied to an order as nine Strings with plain getters and setters. Sender,
 * receiver, order and content are set independently, and nothing converts or validates them, so
 * unset fields read as null.
 */
package com.garveria.jsz.savepatient.entity;

public class MessageForOrderData {
    /**
     * externalUri is separate from messageContent. Nothing here requires either one, so both can
     * be null or both set.
     */
    private String externalUri;
    private String messageContent;
    private String messageId;
    private String orderId;
    private String receiverId;
    /**
     * sendTime is text, so ordering messages by it is a string comparison unless it is parsed
     * first.
     */
    private String sendTime;
    private String senderId;
    private String type;
    /**
     * voiceDuration is a String, so any numeric use needs parsing, such as summing "3" and "5" to
     * get 8.
     */
    private String voiceDuration;

    public String getExternalUri() {
        return externalUri;
    }

    public void setExternalUri(String externalUri) {
        this.externalUri = externalUri;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
