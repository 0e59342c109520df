// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the phone makers' push
// channels. There are none on this host; it keeps the handler the app registers.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }
}
