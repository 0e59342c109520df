// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): how new-message notices are
// shown in the status bar. The stand-in posts no notice.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    /** the activity a tap on the notice opens */
    public Class<?> notificationEntrance;
    /** the small icon of the notice */
    public int notificationSmallIconId;
    /** play a sound */
    public boolean ring = true;
    /** vibrate */
    public boolean vibrate = true;
}
