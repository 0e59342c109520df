// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the attachment of a message
// that carries a file: its local path, the address it is stored at and its name (no thumbnail is made).
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class FileAttachment implements MsgAttachment {
    private String path;
    private String url;
    private String displayName;

    public FileAttachment() {
    }

    public FileAttachment(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("url", url);
        json.put("name", displayName);
        return json.toJSONString();
    }
}
