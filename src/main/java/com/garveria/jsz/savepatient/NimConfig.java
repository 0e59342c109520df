package com.garveria.jsz.savepatient;

import android.content.Context;
import android.os.Environment;

import com.garveria.jsz.savepatient.activity.WelcomeActivity;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;

/**
 * 云信 SDK 的配置：消息提醒（点通知打开欢迎页）；云信文件目录。
 */
public class NimConfig {

    /**
     * The options NIMClient.init gets. The status bar config is also kept in DemoCache, as the
     * default the login screens save when the user has none yet.
     */
    public static SDKOptions getSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();

        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WelcomeActivity.class;
        config.notificationSmallIconId = R.mipmap.ic_launcher_patient;
        options.statusBarNotificationConfig = config;
        DemoCache.setNotificationConfig(config);
        return options;
    }

    /**
     * 云信文件目录：应用外部存储目录下的 "nim"（无外部存储时用内部存储）。
     */
    public static String getCacheDir(Context context) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + "/nim";
    }
}
