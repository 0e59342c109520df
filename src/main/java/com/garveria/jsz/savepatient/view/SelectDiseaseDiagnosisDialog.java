package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.garveria.jsz.savepatient.R;

/**
 * 疾病诊断选择弹窗 (可多选): a full-width sheet at the bottom holding the caller's layout (the
 * diagnosis list, the search field and its results). The ids in listenedItems are the views the
 * caller wires itself after show().
 */
public class SelectDiseaseDiagnosisDialog extends Dialog {
    private int layoutResID;

    public SelectDiseaseDiagnosisDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(layoutResID);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The search field opens the soft keyboard over the sheet.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
