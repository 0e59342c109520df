package com.garveria.jsz.savepatient.view;

import android.content.Context;

/**
 * 是否有高血压 选择弹窗 (是 / 否).
 * A centred MyDialog: the caller gives the layout; the ids in listenedItems are the views the
 * caller wires itself (findViewById after show()).
 */
public class BloodpressureDialog extends MyDialog {

    public BloodpressureDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, layoutResID, listenedItems);
        setCanceledOnTouchOutside(true);
    }
}
