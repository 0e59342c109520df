// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the transfer state of a
// message attachment's file.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
