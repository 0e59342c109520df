/*
 * Custom attachment with type code 7 that carries an article card: topic, content, image, health
 * URL, article id and recommend type. `packData` and `parseData` use the same six JSON keys, so a
 * packed attachment parses back to the same values. The view holder that renders it reads the
 * topic for display, and uses recommend type, article id and health URL to decide what opens on
 * tap.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

public class fghGuessAttachment extends CustomAttachment {
    protected int type;
    private String post_helathUrl = "";
    private String post_topic = "";
    private String post_img = "";
    private String post_content = "";
    private String articleId="";
    private String recommendType="";
    /**
     * Type code 7 is what CustomAttachment uses to tell this attachment apart from other custom
     * kinds.
     */
    public fghGuessAttachment() {
        super(7);
    }

    public fghGuessAttachment(String data) {
        this();
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString returns null for absent keys, so a payload missing a field replaces
        // the "" default with null.
        post_content = data.getString("post_content");
        post_topic = data.getString("post_topic");
        // The key spelling "post_helathUrl" must match exactly what the sending side writes.
        post_helathUrl = data.getString("post_helathUrl");
        post_img = data.getString("post_img");
        articleId = data.getString("articleId");
        recommendType = data.getString("recommendType");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("post_content", post_content);
        data.put("post_topic", post_topic);
        data.put("post_helathUrl", post_helathUrl);
        data.put("post_img", post_img);
        data.put("articleId", articleId);
        data.put("recommendType", recommendType);
        return data;
    }

    public String getPost_helathUrl() {
        return post_helathUrl;
    }

    public void setPost_helathUrl(String post_helathUrl) {
        this.post_helathUrl = post_helathUrl;
    }

    public String getPost_topic() {
        return post_topic;
    }

    public void setPost_topic(String post_topic) {
        this.post_topic = post_topic;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getPost_img() {
        return post_img;
    }

    public void setPost_img(String post_img) {
        this.post_img = post_img;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }
}
