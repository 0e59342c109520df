/*
 * Holds a consultation record id and its current consultation state as plain strings, read and
 * written through getters and setters.
 */
package com.netease.nim.uikit.appclass;

/**
 * Both fields start as null, and the setters store any value given, including null or an empty
 * string, without checks.
 */
public class DoctorOrderConversition {
    /**
     * consultationRecId
     * 会话ID
     */
    private String consultationRecId;
    /**
     * conversationState
     * 当前会诊状态
     */
    private String conversationState;

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getConversationState() {
        return conversationState;
    }

    public void setConversationState(String conversationState) {
        this.conversationState = conversationState;
    }
}
