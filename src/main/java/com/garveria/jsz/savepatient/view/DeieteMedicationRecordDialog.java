package com.garveria.jsz.savepatient.view;

import android.content.Context;

/**
 * 删除确认弹窗: a message with the no / yes buttons.
 * A centred MyDialog: the caller gives the layout; the ids in listenedItems are the views the
 * caller wires itself (findViewById after show()).
 */
public class DeieteMedicationRecordDialog extends MyDialog {

    public DeieteMedicationRecordDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, layoutResID, listenedItems);
        setCanceledOnTouchOutside(true);
    }
}
