// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the attachment of a message
// that carries a file: its local path (and thumbnail), the address it is stored at, its size and name.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class FileAttachment implements MsgAttachment {
    private String path;
    private String thumbPath;
    private String url;
    private long size;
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

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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
