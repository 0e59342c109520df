// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the app's handler of the
// phone makers' push channels (a tap on a pushed notice, clearing the notices). The stand-in has no
// push channel, so the handler is never called (NIMPushClient).
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** a pushed notice with this payload was tapped; true when the app handled it */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** clear the notices of the push channel; true when the app did */
    boolean cleanMixPushNotifications(int pushType);
}
