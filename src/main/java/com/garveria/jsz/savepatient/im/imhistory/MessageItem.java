/*
 * Holds one chat history message as plain fields with getters and setters. Nothing is checked or
 * converted here, so a caller may leave any string null and any number at zero. How message is
 * read depends on msgType, while comMeg, senderId and receiverId tell whose side the message
 * belongs to.
 */
package com.garveria.jsz.savepatient.im.imhistory;

/**
 * 聊天记录中的一条消息（由服务器保存的消息记录转换而来）。
 * msgType: 1 文字, 2 图片, 4 语音, 5 网页, 8 用药建议, 9 推荐, 10 检查, 77 问卷, 87 预申告.
 * comMeg is true for a message from the other side (drawn on the left).
 */
public class MessageItem {
    /**
     * One of the codes listed above; a code outside that list is stored unchanged and left to the
     * caller.
     */
    private int msgType;
    private String name;
    private long date;
    private String message;
    private String headImg;
    private boolean comMeg;
    private int isNew;
    /**
     * Seconds; TimeUtil.getVoiceRecorderTime turns this into the label, e.g. 90 into "1'30".
     */
    private int voiceTime;
    private String senderId;
    private String receiverId;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 发送时间（毫秒）
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * 文字内容，或图片/语音的地址，或卡片的 JSON
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isComMeg() {
        return comMeg;
    }

    public void setComMeg(boolean comMeg) {
        this.comMeg = comMeg;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * 语音时长（秒）
     */
    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
