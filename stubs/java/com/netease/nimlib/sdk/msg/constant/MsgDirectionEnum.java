// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): whether this client sent the
// message (Out) or received it (In).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
