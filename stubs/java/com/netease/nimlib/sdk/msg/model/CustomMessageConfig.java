// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): per-message switches; a
// message with enableUnreadCount off never counts as unread.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableUnreadCount = true;
    public boolean enablePush = true;
}
