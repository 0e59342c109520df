// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): what a message holds.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    notification,
    tip,
    robot,
    custom
}
