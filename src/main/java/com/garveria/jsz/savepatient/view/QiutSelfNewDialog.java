package com.garveria.jsz.savepatient.view;

import android.content.Context;

import com.garveria.jsz.savepatient.R;

/**
 * 确认弹窗 for longer notices (隐私政策, 消息通知 ...): QiutSelfDialog on a wider layout. Either
 * button closes it after its callback.
 */
public class QiutSelfNewDialog extends QiutSelfDialog {

    public QiutSelfNewDialog(Context context) {
        super(context, R.layout.dialog_qiut_self_new);
    }
}
