package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.garveria.jsz.savepatient.R;

/**
 * 饮食评估结果弹窗: the food suggestions and the cancel / set buttons.
 * The caller gives the layout; the ids in listenedItems are the views the caller wires itself
 * (findViewById after show()).
 */
public class Evaluate_conclusion_Dialog extends Dialog {
    private int layoutResID;

    public Evaluate_conclusion_Dialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
    }
}
