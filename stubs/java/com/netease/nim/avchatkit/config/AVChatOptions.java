// Stand-in for the NetEase AVChatKit (not served by Maven Central): the app's settings for calls:
// the activity a call notice opens, the notice icon, and what to do when the user must log out.
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public abstract class AVChatOptions {
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    public abstract void logout(Context context);
}
