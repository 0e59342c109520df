// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the service of the Huawei
// (HMS) push channel that an app subclasses to learn its push token. No push cloud reaches this
// host, so no token is ever handed out; onNewToken does nothing by default.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HWPushMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** the push channel handed out a new token */
    public void onNewToken(String token) {
    }
}
