/*
 * Opens a NetEase IM one-to-one chat screen for a consultation and tells the server the
 * consultation's messages were read. startP2pMessage builds a SessionCustomization for the chat,
 * launches P2PMessagePatientActivity with it, then calls updateReadState. Both steps take their
 * patient id, token and secret key from MyApplication.getLoginInfo(), so a user must already be
 * logged in. The customization holds the consultation id and title so its actions can use them
 * later.
 */
package com.garveria.jsz.savepatient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

public class P2pUtils {

    /**
     * id is the chat peer passed to the activity, and title is used both as the screen title and
     * as the nickname given to PreImageAction. An empty or null requestType is passed on as null
     * rather than as an empty string.
     */
    public static void startP2pMessage(Context context,final String id,final String consultationRecId,final String title,String requestType){

        if (TextUtils.isEmpty(requestType)) {
            P2PMessagePatientActivity.start(context, id, getMyP2pCustomization(consultationRecId,title),null, null, title);

        } else {
            P2PMessagePatientActivity.start(context, id, getMyP2pCustomization(consultationRecId,title),null, requestType, title);
        }
        // Runs right after the launch call, with the same consultationRecId.
        updateReadState(consultationRecId);

    }

    //图文咨询医生已读未读信息
    public static void updateReadState(String consultationRecId) {
        String urlOrder = "module=STW&action=ConsultationOrder&method=updateReadState&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());
        params.put("consultationRecId",consultationRecId);
        ServiceServletProxy.getDefault().request(urlOrder, params, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject tJsonObject) {
                if (tJsonObject != null) {

                }
            }

            @Override
            public void error(SystemException error) {
                // A failed request is only logged, and startP2pMessage has already launched the
                // chat screen by then.
                Log.error(this, error);
            }
        });
    }

    /**
     * consultationRecId and yourNickName are captured by the returned object, so the
     * PreImageAction sees the same values as the chat that was opened.
     */
    private static SessionCustomization getMyP2pCustomization(final String consultationRecId, final String yourNickName) {
        SessionCustomization customization = new SessionCustomization() {

            @Override
            public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
                // The activity is closed only when all of these hold: result for request code 4 is
                // OK, the reason extra is "RESULT_EXTRA_REASON_CREATE", and "RESULET_EXTRA_DATA"
                // is non-empty. Any other result leaves the chat open.
                if (requestCode == 4 & resultCode == Activity.RESULT_OK) {
                    String result=data.getStringExtra("RESULT_EXTRA_REASON");
                    if(result==null){
                        return;
                    }
                    if(result.equals("RESULT_EXTRA_REASON_CREATE")){
                        String idd  =data.getStringExtra("RESULET_EXTRA_DATA");
                        if(TextUtils.isEmpty(idd)){
                            return ;
                        }

                        activity.finish();

                    }
                }
            }

            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

            @Override
            public boolean isAllowSendMessage(IMMessage message) {
                return true;
            }
        };
        // The image action is always present. The pre-image action is added only when
        // Constants.needopenshop is set, so the action bar has one or two entries.
        ArrayList<BaseAction> actions = new ArrayList<BaseAction>();

        actions.add(new ImagePatientAction());
        if(Constants.needopenshop)
            actions.add(new PreImageAction(consultationRecId, yourNickName));
        customization.actions=actions;

        // Stickers are turned on here, and createStickerAttachment wraps each chosen sticker as a
        // StickerAttachment.
        customization.withSticker = true;

        ArrayList<SessionCustomization.OptionsButton> buttons =new ArrayList<>();
        SessionCustomization.OptionsButton button = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
            }
        };
        // A single options button is added, showing the message-history icon.
        button.iconId = R.drawable.nim_ic_messge_history;
        buttons.add(button);
        customization.buttons=buttons;
        return customization;
    }


}
