package com.garveria.jsz.savepatient.bean;

/**
 * Describes one entry with an activity string, an image URL, a title and a URL, each stored as
 * plain text with its own getter and setter.
 */
public class MainBean {
    /**
     * Stored as a String with no check on its value or on whether url is also set.
     */
    private String activity;
    private String imageUrl;
    private String title;
    private String url;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
