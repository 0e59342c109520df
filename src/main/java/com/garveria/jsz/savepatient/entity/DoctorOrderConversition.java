/*
 * Pairs a consultation record id with a conversation state, both plain text with unchecked
 * setters. A fresh instance has both fields null.
 */
package com.garveria.jsz.savepatient.entity;

public class DoctorOrderConversition {
    private String consultationRecId;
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
