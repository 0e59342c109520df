package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.garveria.jsz.savepatient.R;

/**
 * 是否有水肿 选择弹窗 (是 / 否).
 * The caller gives the layout; the ids in listenedItems are the views the caller wires itself
 * (findViewById after show()).
 */
public class EdemaDialog extends Dialog {
    private int layoutResID;

    public EdemaDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true);
    }
}
