// Stand-in for the NetEase IM UIKit (not served by Maven Central): the app's push text and payload
// for a message it sends (applied to the message before sending).
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
