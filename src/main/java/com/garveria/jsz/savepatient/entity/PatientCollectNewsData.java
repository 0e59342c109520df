/*
 * Holds one news or article record with its author block as a mutable bean: every value is a
 * String except the nested DocInfo, and every field starts null until its setter is called. The
 * getters and setters only read and write their own field, with no parsing, defaulting or checks,
 * so any conversion of counts or times into numbers or dates has to happen in the caller.
 */
package com.garveria.jsz.savepatient.entity;

public class PatientCollectNewsData {
    private String articleId;
    private String authorName;
    /**
     * Kept as text, so a caller that wants arithmetic on it must parse it first; a null or
     * non-numeric value is stored and returned as is.
     */
    private String clickCount;
    private String coverImageUrl;
    private String createdBy;
    private String createdOn;
    /**
     * Nested author details; null until setDocInfo is called, so callers must check it before
     * reading its name or portraitUri.
     */
    private DocInfo docInfo;
    private String keywords;
    private String memberExclusive;
    private String name;
    private String newsId;
    private String newsUri;
    /**
     * The accessor pair keeps the trailing capitals, so under JavaBean naming the property is
     * ossPresentedTitleImageURL, unlike the Uri spelling used by titleImageUri.
     */
    private String ossPresentedTitleImageURL;
    /**
     * publishTime and publishedOn are stored independently; neither setter updates the other, and
     * no format is enforced on either.
     */
    private String publishTime;
    private String publishedOn;
    private String readTime;
    private String recommendTime;
    private String recommendType;
    private String recommendedNewsId;
    private String showTitle;
    private String title;
    private String titleImageUri;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Returns the stored DocInfo reference itself, so changing the returned object's fields
     * changes this record too.
     */
    public DocInfo getDocInfo() {
        return docInfo;
    }

    public void setDocInfo(DocInfo docInfo) {
        this.docInfo = docInfo;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getMemberExclusive() {
        return memberExclusive;
    }

    public void setMemberExclusive(String memberExclusive) {
        this.memberExclusive = memberExclusive;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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

    public String getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(String publishedOn) {
        this.publishedOn = publishedOn;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getRecommendedNewsId() {
        return recommendedNewsId;
    }

    public void setRecommendedNewsId(String recommendedNewsId) {
        this.recommendedNewsId = recommendedNewsId;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public void setTitleImageUri(String titleImageUri) {
        this.titleImageUri = titleImageUri;
    }

    /**
     * Static nested class, so it can be created on its own with new
     * PatientCollectNewsData.DocInfo() without an outer instance; both of its fields are strings
     * that start null.
     */
    public static class DocInfo {
        private String name;
        private String portraitUri;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }
    }
}
