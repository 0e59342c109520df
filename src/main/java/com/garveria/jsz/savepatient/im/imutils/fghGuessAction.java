/*
 * Adds an input-panel action with the guess icon and the accept_session label; on click it creates
 * an fghGuessAttachment and checks whether the container's session is a chat room.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.savepatient.R;

public class fghGuessAction extends BaseAction {

    public fghGuessAction() {
        super(R.drawable.message_plus_guess_selector, R.string.accept_session);
    }

    @Override
    public void onClick() {
        fghGuessAttachment attachment = new fghGuessAttachment();
        if (getContainer() != null) {
            final SessionTypeEnum sessionType = getContainer().sessionType;
            if (sessionType == SessionTypeEnum.ChatRoom) {

            }
        }
    }
}
