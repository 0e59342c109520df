// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the attachment of a voice
// message: the file and its length in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
