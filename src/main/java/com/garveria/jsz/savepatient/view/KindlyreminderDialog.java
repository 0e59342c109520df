/*
 * A centered dialog, built like HeightDialog, that inflates a caller-given layout, makes itself
 * the click handler of each listed view id and passes every click, with the dialog, to the
 * listener from setListener. Unlike HeightDialog, touching outside does not close it.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class KindlyreminderDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int layoutResID;
    private int[] listenedItems;
    private KindlyreminderDialog.OnItemClickListener listener;



    public KindlyreminderDialog(Context context, int layoutResID, int[] listenedItems) {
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

        // Each id must exist in layoutResID, since setOnClickListener is called directly on the
        // findViewById result.
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Called with no null check, so setListener must run before any listened view can be
        // clicked.
        listener.OnItemClickListener(this, v);
    }


    /**
     * 设置按钮的监听接口
     * @param listener
     */
    public void setListener(KindlyreminderDialog.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(KindlyreminderDialog dialog, View view);
    }

}
