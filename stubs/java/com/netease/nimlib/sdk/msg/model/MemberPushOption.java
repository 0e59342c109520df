// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the team members a message is
// pushed to whatever their settings, with its push text. The stand-in has no push, so none is kept.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class MemberPushOption implements Serializable {

    public void setForcePush(boolean forcePush) {
    }

    public void setForcePushContent(String forcePushContent) {
    }

    public void setForcePushList(List<String> forcePushList) {
    }
}
