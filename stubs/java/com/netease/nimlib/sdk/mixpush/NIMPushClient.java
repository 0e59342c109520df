// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the phone makers' push
// channels. There are none on this host, so the handler the app registers is never called.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
    }
}
