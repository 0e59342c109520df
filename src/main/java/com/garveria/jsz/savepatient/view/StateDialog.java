package com.garveria.jsz.savepatient.view;

import android.content.Context;

/**
 * 透析状态选择弹窗 (未透析 / 腹透 / 血透 / 肾移植).
 * A centred MyDialog: the caller gives the layout; the ids in listenedItems are the views the
 * caller wires itself (findViewById after show()).
 */
public class StateDialog extends MyDialog {

    public StateDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, layoutResID, listenedItems);
        setCanceledOnTouchOutside(true);
    }
}
