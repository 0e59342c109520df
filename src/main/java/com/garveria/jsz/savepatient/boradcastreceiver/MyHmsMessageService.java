/*
 * Handles a refreshed HMS push token. After the base class has processed it, the token is cached
 * in shared preferences under the HwPushToken key. It is then passed to HwSaveDeviceToken along
 * with the application context from MyApplication's login info. The notification fields are never
 * touched here.
 */
package com.garveria.jsz.savepatient.boradcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.netease.nimlib.sdk.mixpush.HWPushMessageService;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.util.HwSaveDeviceToken;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;

public class MyHmsMessageService extends HWPushMessageService {
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private Notification notification = null;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SharedPreferencesUtil.getInstance(this).putString(Constants.HwPushToken, s);
        HwSaveDeviceToken.saveDeviceToken(s, MyApplication.getLoginInfo().getApplicationContext());
    }

}
