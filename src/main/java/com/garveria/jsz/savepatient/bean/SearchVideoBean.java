package com.garveria.jsz.savepatient.bean;

/**
 * Holds one video search result: its content text, speaker, URI, and the id and name of a page.
 * Each field is a string that starts null and changes only through its setter.
 */
public class SearchVideoBean {
    private String content;
    /**
     * Kept as a String id; no lookup of the page happens here.
     */
    private String pageId;
    private String pageName;
    private String speaker;
    private String uri;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
