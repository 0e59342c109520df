/*
 * Adds an input-panel action that ends a one-to-one conversation after confirmation. A click
 * reuses one dialog; confirming clears the P2P chat history for the stored session id, finishes
 * the named activity and the current one, and resets this session's preference entry.
 */
package com.garveria.jsz.savepatient.im.custom;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;

public class VideoActionCustom extends BaseAction {
    /**
     * Built on the first click and reused afterward; both listeners dismiss it.
     */
    QiutSelfDialog dialog;
    private String sessionId;

    public VideoActionCustom(String sessionId) {
        super(R.drawable.icon_liaotian_end, R.string.input_panel_custom);
        this.sessionId=sessionId;
    }

    @Override
    public void onClick() {
        if (dialog == null) {
            dialog = new QiutSelfDialog(getActivity());
        }
        // Skips setup while the dialog is showing, so repeated taps neither re-add listeners nor
        // show it twice.
        if (!dialog.isShowing()) {
            dialog.isCenter(false);
            dialog.setMessage("确认结束对话吗？");
            dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    //删除会话记录
                    NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.P2P);
                    MyApplication.finishActivity("CustomServiceActivity");
                    // The key is "custom" plus the session id, so session abc gives key customabc.
                    SharedPreferencesUtil.getInstance(getActivity()).putString("custom"+sessionId,null);
                    getActivity().finish();
                }
            });
            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


    }


}
