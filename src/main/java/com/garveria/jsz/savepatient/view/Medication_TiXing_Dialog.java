package com.garveria.jsz.savepatient.view;

import android.content.Context;

/**
 * 用药提醒弹窗 with a "know" button.
 * A centred MyDialog that a touch outside does not close: the caller gives the layout; the ids in
 * listenedItems are the views the caller wires itself (findViewById after show()).
 */
public class Medication_TiXing_Dialog extends MyDialog {

    public Medication_TiXing_Dialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, layoutResID, listenedItems);
        setCanceledOnTouchOutside(false);
    }
}
