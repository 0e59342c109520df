// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): makes the messages this client
// sends, from the logged-in account to sessionId's conversation.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    /** a tip shown in the conversation; the caller sets its text */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** an image message of the local file; the file stays where it is */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.image);
        message.setAttachment(new ImageAttachment(file.getAbsolutePath(), displayName));
        return message;
    }

    /** a message carrying the app's own attachment */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    /** a text addressed to the robot robotAccount; content is what the conversation shows */
    public static IMMessage createRobotMessage(String sessionId, SessionTypeEnum sessionType, String robotAccount, String text,
                                               String type, String content, String target, String params) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.robot);
        message.setContent(content);
        message.setAttachment(new RobotAttachment(robotAccount, text));
        return message;
    }

    private static IMMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        return new IMMessage(sessionId, sessionType, msgType, NIMClient.getCurrentAccount(), MsgDirectionEnum.Out);
    }
}
