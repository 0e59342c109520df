/*
 * Adds an input-panel action that, on each click, builds a tip message for the current session
 * with fixed text, turns push off in its config and sends it through the base action.
 */
package com.garveria.jsz.savepatient.im.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;

public class TipAction extends BaseAction {

    public TipAction() {
        super(R.drawable.message_plus_tip_selector, R.string.input_panel_photo);
    }

    @Override
    public void onClick() {
        IMMessage tipMessage = MessageBuilder.createTipMessage(getAccount(), getSessionType());
        tipMessage.setContent("一条Tip测试消息");
        CustomMessageConfig config = new CustomMessageConfig();
        // With push off, recipients get no push notification for this tip; the config must be set
        // before sending to apply.
        config.enablePush = false;
        tipMessage.setConfig(config);
        sendMessage(tipMessage);
    }
}
