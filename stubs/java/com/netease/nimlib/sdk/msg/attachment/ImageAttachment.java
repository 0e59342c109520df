// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the picture of an image
// message: the local file it was made from (kept in place, nothing is uploaded) and its name.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private String path;
    private String displayName;

    public ImageAttachment(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("name", displayName);
        return json.toJSONString();
    }
}
