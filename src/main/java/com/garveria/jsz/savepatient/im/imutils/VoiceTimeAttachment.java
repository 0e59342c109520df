/*
 * Carries one text field, content, which is stored in the message JSON under the key content and
 * read back under the same key.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 语音时间的附件：一段说明文字（VoiceTimeHelper 显示）。
 */
public class VoiceTimeAttachment extends CustomAttachment {

    private static final String KEY_CONTENT = "content";

    private String content;

    /**
     * Starts with no content; only parseData fills it, since there is no setter.
     */
    public VoiceTimeAttachment() {
        super(CustomAttachmentType.VoiceTime);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString(KEY_CONTENT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, content);
        return data;
    }

    public String getContent() {
        return content;
    }
}
