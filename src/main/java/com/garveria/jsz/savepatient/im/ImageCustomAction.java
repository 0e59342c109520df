/*
 * Overrides only the step after picking: it builds the message that matches the container's
 * session type and hands it to the base action's sendMessage.
 */
package com.garveria.jsz.savepatient.im;

import com.garveria.jsz.savepatient.R;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 客服聊天的“图片”操作：选好的图片作为图片消息发给客服。
 */
public class ImageCustomAction extends PickImageAction {

    public ImageCustomAction() {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        IMMessage message;
        // Without a container, the chat-room check is skipped and the base session type decides
        // the message.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName());
        } else {
            // The file name becomes the image's display name.
            message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        }
        sendMessage(message);
    }
}
