/*
 * Builds NIM UIKit SessionCustomization objects for one-to-one chat screens, in two variants. The
 * variant taking patientTid and patientId puts ImagePatientAction in the actions list. It adds
 * PreImageAction with those ids only when Constants.needopenshop is true. The no-argument variant
 * uses ImageCustomAction alone. Both enable stickers built as StickerAttachment and let every
 * message be sent. Both add a single options button with the history icon whose click does
 * nothing, and close the chat activity when request code 4 comes back OK with reason
 * RESULT_EXTRA_REASON_CREATE and a non-empty data extra. Each call returns a new object.
 */
package com.garveria.jsz.savepatient.util.newutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.ImageCustomAction;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.evvinix.common.Constants;

import java.util.ArrayList;

/**
 * Description: 自定义聊天界面布局Utils类
 */

public class ImUtils {
    /**
     * patientTid and patientId are used only to construct PreImageAction, so they have no effect
     * when the flag is off.
     */
    public static SessionCustomization getMyP2pCustomization(final String patientTid,String patientId) {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only request code 4 with RESULT_OK is handled; any other result is ignored.
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String blance = data.getStringExtra("RESULT_EXTRA_REASON");
                    // Returning on a missing reason avoids calling equals on null.
                    if (blance == null) {
                        return;
                    }

                    if (blance.equals("RESULT_EXTRA_REASON_CREATE")) {
                        // The id's value is not used beyond the emptiness check; it only confirms
                        // that the result carried data.
                        String id = data.getStringExtra("RESULET_EXTRA_DATA");
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }

                        // Finishing the activity leaves the chat screen once the create result
                        // arrives.
                        activity.finish();
                    }
                }
            }


            @Override
            public MsgAttachment createStickerAttachment(String catalog, String chartlet) {
                // A chosen sticker becomes an attachment that carries its catalog and chartlet
                // names.
                return new StickerAttachment(catalog, chartlet);
            }

            @Override
            public boolean isAllowSendMessage(final IMMessage message) {
                // No message is blocked by this customization.
                return true;
            }
        };
        // 定制+号点开后的按钮图标和文字
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImagePatientAction());
        // The list order sets the action order, so ImagePatientAction always comes first.
        if (Constants.needopenshop) {
            actions.add(new PreImageAction(patientTid, patientId));
        }
        customization.actions = actions;
        customization.withSticker = true;
        final ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();

        SessionCustomization.OptionsButton optionsButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // 点击无操作
            }
        };
        // The button has an icon but no behaviour, since its onClick is empty.
        optionsButton.iconId = R.drawable.nim_ic_messge_history;
        buttons.add(optionsButton);
        customization.buttons = buttons;
        return customization;
    }


    /**
     * Behaves like the overload above, except that the actions list holds only ImageCustomAction
     * and no patient ids are needed.
     */
    public static SessionCustomization getMyP2pCustomization() {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String blance = data.getStringExtra("RESULT_EXTRA_REASON");
                    if (blance == null) {
                        return;
                    }

                    if (blance.equals("RESULT_EXTRA_REASON_CREATE")) {
                        String id = data.getStringExtra("RESULET_EXTRA_DATA");
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        activity.finish();
                    }
                }
            }

            @Override
            public MsgAttachment createStickerAttachment(String catalog, String chartlet) {
                return new StickerAttachment(catalog, chartlet);
            }

            @Override
            public boolean isAllowSendMessage(final IMMessage message) {
                return true;
            }
        };
        // 定制+号点开后的按钮图标和文字
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageCustomAction());
        customization.actions = actions;
        customization.withSticker = true;
        final ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        SessionCustomization.OptionsButton optionsButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // 点击无操作
            }
        };
        optionsButton.iconId = R.drawable.nim_ic_messge_history;
        buttons.add(optionsButton);
        customization.buttons = buttons;
        return customization;
    }
}
