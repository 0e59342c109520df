// Stand-in for the NetEase IM UIKit (not served by Maven Central): how the app customises one chat
// screen: the actions of its "+" panel, the buttons of its title bar, its background, stickers, which
// messages may be sent, and what the screen does with an activity result. It travels in the Intent
// that opens the chat, so it and its actions are Serializable.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** the actions of the "+" panel */
    public ArrayList<BaseAction> actions;
    /** the buttons of the title bar */
    public ArrayList<OptionsButton> buttons;
    /** the input panel offers stickers */
    public boolean withSticker;
    /** a picture behind the messages (a file path or file: URI), or null */
    public String backgroundUri;
    /** a colour behind the messages, or 0 */
    public int backgroundColor;

    /** an activity result the chat screen got */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** the attachment of a sticker message */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    /** whether the message may be sent; a refused one is replaced by a tip */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    /** a title bar button of the chat screen */
    public static abstract class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
