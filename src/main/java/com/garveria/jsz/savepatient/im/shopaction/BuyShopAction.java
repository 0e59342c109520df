/*
 * Chat input-panel action that, when tapped, sends a one-to-one custom message to the account
 * given at construction. The message carries a BuyGuessAttachment filled from an empty JSON
 * object.
 */
package com.garveria.jsz.savepatient.im.shopaction;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.imutils.BuyGuessAttachment;

public class BuyShopAction extends BaseAction {
    /**
     * Receiver account for every message this action sends; it is set once in the constructor.
     */
    String maccid = "";
    public BuyShopAction(String accid) {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo);
        maccid=accid;
    }

    @Override
    public void onClick() {
        BuyGuessAttachment attachment = new BuyGuessAttachment();
        attachment.parseData(new JSONObject());
        sendMessage(MessageBuilder.createCustomMessage(maccid, SessionTypeEnum.P2P,attachment));
    }

}
