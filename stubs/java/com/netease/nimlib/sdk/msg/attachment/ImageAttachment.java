// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the picture of an image
// message: the local file it was made from (kept in place, nothing is uploaded) and its name, or the
// address of a picture stored elsewhere, and its size.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;

    public ImageAttachment() {
    }

    public ImageAttachment(String path, String displayName) {
        super(path, displayName);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("path", getPath());
        json.put("name", getDisplayName());
        if (getUrl() != null) {
            json.put("url", getUrl());
        }
        return json.toJSONString();
    }
}
