/*
 * Holds a questionnaire card with a creation time and a queStr text, both kept as strings, and
 * passes 77 to the CustomAttachment constructor. parseData and packData exchange exactly these two
 * keys, so packing and then parsing keeps both values.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 问卷的Attachment
 */

public class QuestionnaireAttachment extends CustomAttachment {

    public QuestionnaireAttachment() {
        super(77);
    }

    @Override
    public void parseData(JSONObject data) {
        // An absent key leaves its field null.
        createdOn = data.getString("createdOn");
        queStr = data.getString("queStr");

    }

    @Override
    public JSONObject packData() {
       JSONObject data = new JSONObject();
        data.put("createdOn", createdOn);
        data.put("queStr", queStr);

        return data;
    }

    private String createdOn;
    private String queStr;

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getQueStr() {
        return queStr;
    }

    public void setQueStr(String queStr) {
        this.queStr = queStr;
    }
}
