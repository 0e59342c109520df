// Stand-in for the NetEase AVChatKit (not served by Maven Central): whether a call is in progress.
// No call can be connected on this host (no device), so none ever is.
package com.netease.nim.avchatkit;

public class AVChatProfile {
    private static final AVChatProfile instance = new AVChatProfile();

    public static AVChatProfile getInstance() {
        return instance;
    }

    public boolean isAVChatting() {
        return false;
    }
}
