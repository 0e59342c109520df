/*
 * Carries a single "time" string for the consultation-end reminder, read by parseData and written
 * back under the same key by packData; 2020 is passed to the parent constructor.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

public class ChronicDiseaseAttachment extends CustomAttachment {

    public ChronicDiseaseAttachment() {
        super(2020);
    }

    private String time;

    @Override
    public void parseData(JSONObject data) {
        time = data.getString("time");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("time", time);
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
