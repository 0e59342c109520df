/*
 * Receives Mi push callbacks through the NIM mix-push receiver base class. Only notification
 * clicks and command results do anything: each logs the message's string form at error level.
 * Registration results, pass-through messages and notification arrivals are accepted and ignored.
 */
package com.garveria.jsz.savepatient.boradcastreceiver;

import android.content.Context;
import android.util.Log;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MyMiPushReceiver extends MiPushMessageReceiver {
    /**
     * The body is empty and super is not called, so the base class's handling of the registration
     * result does not run here.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {

    }

    /**
     * 接收服务器透传的消息内容 miPushMessage
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    }

    /**
     * 接收处于通知栏的消息，点击通知后回调至应用  miPushMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.e("小米推送", miPushMessage.toString());
    }

    /**
     * 通知栏消息到达时回调  miPushMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }

    /**
     * 下发命令消息的回调  miPushCommandMessage
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.e("小米推送", miPushCommandMessage.toString());
    }
}
