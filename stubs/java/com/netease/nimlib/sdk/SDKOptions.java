// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the options NIMClient.init gets.
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** the status bar notice config used until the app sets another one */
    public StatusBarNotificationConfig statusBarNotificationConfig;
}

