package com.garveria.jsz.savepatient.view;

import android.content.Context;

import com.garveria.jsz.savepatient.R;

/**
 * 小确认弹窗: QiutSelfDialog on a smaller layout, for a short message. Either button closes it
 * after its callback.
 */
public class QiutSelfSmallDialog extends QiutSelfDialog {

    public QiutSelfSmallDialog(Context context) {
        super(context, R.layout.dialog_qiut_self_small);
    }
}
