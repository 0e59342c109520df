/*
 * Reacts to taps on vendor-channel push notifications and to requests to clear them. A tap starts
 * WelcomeActivity in a new task with CLEAR_TOP. Clearing cancels every notification of this app
 * through the context from DemoCache, whatever the pushType. Both callbacks return true.
 */
package com.garveria.jsz.savepatient.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garveria.jsz.savepatient.activity.WelcomeActivity;
import com.garveria.jsz.savepatient.im.DemoCache;

import java.util.Map;

/**
 * 第三方推送（厂商通道）消息的处理：点击通知打开应用，清除通知时清掉本应用的全部通知。
 */
public class MixPushMessageHandler implements com.netease.nimlib.sdk.mixpush.MixPushMessageHandler {

    /**
     * 点击推送通知：打开欢迎页，由它判断登录状态并进入主页。
     */
    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK lets startActivity work with a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        NotificationManager manager = (NotificationManager) DemoCache.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        return true;
    }
}
