/*
 * Holds one summary entry: content, name, reply time, status and summary id, all strings with
 * plain getters and setters.
 */
package com.garveria.jsz.savepatient.bean;

public class HistoricalsummaryBean {
    private String content;
    private String name;
    /**
     * The reply time is kept as text and is not parsed here.
     */
    private String replyDateTime;
    /**
     * Status is free text with no set of allowed values enforced. Null means it was never set.
     */
    private String status;
    private String summaryId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyDateTime() {
        return replyDateTime;
    }

    public void setReplyDateTime(String replyDateTime) {
        this.replyDateTime = replyDateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }
}
