/*
 * Holds one health-education article entry as seven string fields with getters and setters, and no
 * logic.
 */
package com.garveria.jsz.savepatient.entity;

public class HealthEducationData {
    /**
     * titleImageUri and ossPresentedTitleImageURL are two separate image fields. Neither is
     * derived from the other here, so both must be set if both are read.
     */
    private String titleImageUri;
    private String title;
    private String authorName;
    /**
     * publishTime and recommendTime are kept as text, so sorting or comparing them by time needs
     * parsing first.
     */
    private String publishTime;
    private String recommendTime;
    /**
     * newsUri is stored as given; nothing here checks its format.
     */
    private String newsUri;
    private String ossPresentedTitleImageURL;

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public void setTitleImageUri(String titleImageUri) {
        this.titleImageUri = titleImageUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public String getNewsUri() {
        return newsUri;
    }

    public void setNewsUri(String newsUri) {
        this.newsUri = newsUri;
    }

    public String getOssPresentedTitleImageURL() {
        return ossPresentedTitleImageURL;
    }

    public void setOssPresentedTitleImageURL(String ossPresentedTitleImageURL) {
        this.ossPresentedTitleImageURL = ossPresentedTitleImageURL;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
