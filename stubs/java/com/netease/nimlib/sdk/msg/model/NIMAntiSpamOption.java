// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): a message's anti-spam
// settings; the in-memory IM keeps them with the message and checks nothing.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
    public boolean enable = true;
    public String content;
}
