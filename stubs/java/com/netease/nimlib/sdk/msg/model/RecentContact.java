// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): one conversation of the recent
// list: the peer, the text of its latest message and how many received messages are unread.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class RecentContact implements Serializable {
    private final String contactId;
    private final String content;
    private final int unreadCount;

    public RecentContact(String contactId, String content, int unreadCount) {
        this.contactId = contactId;
        this.content = content;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContent() {
        return content;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
