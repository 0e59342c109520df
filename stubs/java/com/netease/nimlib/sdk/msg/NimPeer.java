// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central). There is no IM server and no
// other client, so this is how a peer's message reaches the app, for tests and the start runner:
// one call delivers a text, a custom message (its text read by the parser the app registered) or a
// custom notification from the account `from` to the logged-in user, as a P2P message arriving
// from the server would. Call it on the main thread, as the SDK reports on it.
//
//   NimPeer.sendText("doctor_accid", "您好");
//   NimPeer.sendCustom("doctor_accid", "{\"type\":8,\"data\":{...}}");
//   NimPeer.sendNotification("doctor_accid", "{\"id\":1}");
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class NimPeer {

    /** the peer `from` sends a text message; returns the message as stored */
    public static IMMessage sendText(String from, String text) {
        IMMessage message = new IMMessage(from, SessionTypeEnum.P2P, MsgTypeEnum.text, from, MsgDirectionEnum.In);
        message.setContent(text);
        service().receive(message);
        return message;
    }

    /**
     * The peer `from` sends a custom message whose attachment travels as the text attach; the app's
     * registered parser turns it into the attachment. Returns the message as stored.
     */
    public static IMMessage sendCustom(String from, String attach) {
        IMMessage message = new IMMessage(from, SessionTypeEnum.P2P, MsgTypeEnum.custom, from, MsgDirectionEnum.In);
        message.setAttachment(service().parse(attach));
        service().receive(message);
        return message;
    }

    /** the peer `from` sends a custom notification (not stored) with the given content */
    public static void sendNotification(String from, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(from);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(from);
        notification.setContent(content);
        NIMClient.getService(MsgServiceObserve.class).notifyCustomNotification(notification);
    }

    private static MsgService service() {
        return NIMClient.getService(MsgService.class);
    }
}
