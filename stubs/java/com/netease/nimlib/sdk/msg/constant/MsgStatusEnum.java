// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the state of a message: being
// sent, sent (success), failed, or, for a received one, unread or read.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail,
    read,
    unread
}
