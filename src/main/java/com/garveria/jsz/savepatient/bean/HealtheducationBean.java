/*
 * Holds one article or message entry: identifiers, author, title, several time stamps, link and
 * image locations, and type codes. All are strings with a getter and setter each. Nothing is
 * parsed or checked, so any field may be null, and every time or type is plain text.
 */
package com.garveria.jsz.savepatient.bean;

public class HealtheducationBean {
    /**
     * articleId and recId are separate identifiers, and setting one never fills the other.
     */
    private String articleId;
    private String authorName;
    /**
     * createTime, publishTime and readTime are three independent strings, and no order between
     * them is enforced.
     */
    private String createTime;
    private String followUpType;
    private String msg;
    /**
     * The message body and its type code sit side by side, but nothing here checks that msgType
     * matches msg.
     */
    private String msgType;
    /**
     * Stored as given, with no check that it forms a valid URI.
     */
    private String newsUri;
    /**
     * Two image locations are kept: this one and titleImageUri. Neither falls back to the other
     * when empty.
     */
    private String ossPresentedTitleImageURL;
    private String publishTime;
    private String readTime;
    private String recId;
    private String recommendType;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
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

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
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
}
