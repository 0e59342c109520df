/*
 * Supplies custom push data for outgoing IM messages. getPushPayload delegates to
 * buildPushPayload, which returns a small map naming the session type and a session id.
 * getPushContent returns null for every message.
 */
package com.garveria.jsz.savepatient.push;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义Push内容提供者，当发送消息时，如果未指定push文案，则使用该定义的内容
 */

public class PushPayloadProvider implements CustomPushContentProvider {

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        // 返回一段自定义数据给服务器。 对方收到的自定义推送内容中会包含这段payload, 开发者可解析做其他用途。
        return buildPushPayload(message);
    }

    /**
     * 建立自定义推送
     */
    private Map<String, Object> buildPushPayload(IMMessage message) {

        // A null message yields a null map rather than an empty one.
        if (message == null) {
            return null;
        }

        HashMap<String, Object> payload = new HashMap<>();

        //设置消息类型
        payload.put("sessionType", message.getSessionType().getValue());

        //多人会话
        if (message.getSessionType() == SessionTypeEnum.Team) {
            // Team messages use the team's session id, while point-to-point messages below use the
            // sender's account instead. Any other session type gets only the sessionType entry.
            payload.put("sessionID", message.getSessionId());
        }
        //点对点
        else if (message.getSessionType() == SessionTypeEnum.P2P) {
            payload.put("sessionID", message.getFromAccount());
        }

        return payload;

    }

    @Override
    public String getPushContent(IMMessage message) {
       // Returns null for every message, so this class never produces custom push text.
       return null;
    }
}
