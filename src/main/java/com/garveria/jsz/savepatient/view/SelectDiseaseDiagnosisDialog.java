package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 疾病诊断选择弹窗 (可多选): a full-width MyDialog at the bottom holding the caller's layout (the
 * diagnosis list, the search field and its results). The ids in listenedItems are the views the
 * caller wires itself after show().
 */
public class SelectDiseaseDiagnosisDialog extends MyDialog {

    public SelectDiseaseDiagnosisDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, layoutResID, listenedItems, Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search field opens the soft keyboard over the sheet.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
