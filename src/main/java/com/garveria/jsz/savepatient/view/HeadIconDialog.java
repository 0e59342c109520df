/*
 * Shows a centered dialog built from a layout the caller chooses. Touching outside does not cancel
 * it. Every id in listenedItems gets this dialog as its click handler. A click first dismisses the
 * dialog, then hands the dialog and the clicked view to the OnItemClickListener.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class HeadIconDialog extends Dialog implements View.OnClickListener {
    private int layoutResID;  //布局文件id
    private int[] listenedItems;  //要监听的控件id

    private Context context;
    private OnItemClickListener listener;

    public HeadIconDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
        //为要监听的控件设置点击事件
        for (int id : listenedItems) {
            // Each id must exist in the layout, since findViewById's result is used without a
            // check.
            findViewById(id).setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        HeadIconDialog.this.dismiss();
        listener.OnItemClickListener(this, v);
    }

    /**
     * The listener is called without a null check, so it must be set before any listened view is
     * clicked.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(HeadIconDialog dialog, View view);
    }
}
