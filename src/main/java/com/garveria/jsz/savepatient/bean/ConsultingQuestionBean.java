/*
 * Represents one consulting question, grouping its text, creation time, images, reply count, state
 * and two ids, each with a getter and setter. It implements Serializable, so Java serialization
 * can write it. That also requires the runtime List held in images to be serializable.
 */
package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultingQuestionBean implements Serializable {
    private String content;
    private String createDateTime;
    /**
     * Held by reference: getImages returns the same list that was set, so edits through it change
     * this object.
     */
    private List<String> images;
    private String recId;
    /**
     * The count is a string, so it must be parsed before any arithmetic.
     */
    private String replyCount;
    private String state;
    private String teamId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
