// Stand-in for the NetEase IM UIKit (not served by Maven Central): which class draws a message: the
// built-in ones for text, picture and tip messages, and for a custom message the one registered for
// its attachment's class (NimUIKit.registerMsgItemViewHolder; a superclass's counts too).
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgViewHolderFactory {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        switch (message.getMsgType()) {
            case image:
                return MsgViewHolderPicture.class;
            case tip:
            case notification:
                return MsgViewHolderTip.class;
            case custom:
                MsgAttachment attachment = message.getAttachment();
                for (Class<?> c = attachment != null ? attachment.getClass() : null; c != null; c = c.getSuperclass()) {
                    Class<? extends MsgViewHolderBase> viewHolder = viewHolders.get(c);
                    if (viewHolder != null) {
                        return viewHolder;
                    }
                }
                return MsgViewHolderText.class;
            default:
                return MsgViewHolderText.class;
        }
    }

    /** every drawer: the built-in ones, then the registered ones */
    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolders() {
        List<Class<? extends MsgViewHolderBase>> all = new ArrayList<>();
        all.add(MsgViewHolderText.class);
        all.add(MsgViewHolderPicture.class);
        all.add(MsgViewHolderTip.class);
        for (Class<? extends MsgViewHolderBase> viewHolder : viewHolders.values()) {
            if (!all.contains(viewHolder)) {
                all.add(viewHolder);
            }
        }
        return all;
    }
}
