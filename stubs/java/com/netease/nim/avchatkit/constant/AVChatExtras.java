// Stand-in for the NetEase AVChatKit (not served by Maven Central): the Intent extra that marks an
// Intent coming from a call notice.
package com.netease.nim.avchatkit.constant;

public class AVChatExtras {
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
}
