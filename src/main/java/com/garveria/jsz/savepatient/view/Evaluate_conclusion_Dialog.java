package com.garveria.jsz.savepatient.view;

import android.content.Context;

/**
 * 饮食评估结果弹窗: the food suggestions and the cancel / set buttons.
 * A centred MyDialog that a touch outside does not close: the caller gives the layout; the ids in
 * listenedItems are the views the caller wires itself (findViewById after show()).
 */
public class Evaluate_conclusion_Dialog extends MyDialog {

    public Evaluate_conclusion_Dialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, layoutResID, listenedItems);
        setCanceledOnTouchOutside(false);
    }
}
