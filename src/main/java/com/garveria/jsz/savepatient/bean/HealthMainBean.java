/*
 * Holds one result record: a conclusion id, creation time, name, score and title, each a string
 * with a getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

public class HealthMainBean {
    private String conclusionId;
    private String createDateTime;
    private String name;
    /**
     * Score is text, not a number, so it must be parsed before any arithmetic or numeric
     * comparison. It reads null when unset.
     */
    private String score;
    private String title;

    public String getConclusionId() {
        return conclusionId;
    }

    public void setConclusionId(String conclusionId) {
        this.conclusionId = conclusionId;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
