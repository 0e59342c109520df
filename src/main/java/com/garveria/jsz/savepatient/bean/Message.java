package com.garveria.jsz.savepatient.bean;

/**
 * Represents one notification with id, title, content, link, image URI, send time and state. All
 * seven fields are strings with direct getters and setters, so the state value and the time format
 * are whatever the caller stores.
 */
public class Message {
    private String content;
    /**
     * Starts null and stays so when no link is set; nothing here requires it.
     */
    private String href;
    private String imageUri;
    private String notificationId;
    private String notifyTime;
    /**
     * Free text; no constants or checks limit which states are allowed.
     */
    private String state;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
