/*
 * Payload for findDoctorIntegral (25) messages. It has the same four keys as
 * CustomGuessAttachment; only the type code differs, and that code decides which class
 * CustomAttachParser creates.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 咨询医生积分卡片
 */
public class CustomIntegralAttachment extends CustomAttachment {
    private String sumary;
    private String key1;
    private String key2;
    private String key3;

    public CustomIntegralAttachment() {
        super(CustomAttachmentType.findDoctorIntegral);

    }

    /**
     * The string argument is ignored; this is the same as the no-arg constructor.
     */
    public CustomIntegralAttachment(String s) {
        this();
    }

    @Override
    public void parseData(JSONObject data) {
        // A missing key leaves the field null. "sumary" must be spelled the same here, in packData
        // and by the sender.
        sumary = data.getString("sumary");
        key1 = data.getString("key1");
        key2 = data.getString("key2");
        key3 = data.getString("key3");

    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sumary", sumary);
        data.put("key1", key1);
        data.put("key2", key2);
        data.put("key3", key3);
        return data;
    }

    public String getSumary() {
        return sumary;
    }

    public void setSumary(String sumary) {
        this.sumary = sumary;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }
}
