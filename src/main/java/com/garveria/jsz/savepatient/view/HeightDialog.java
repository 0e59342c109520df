/*
 * A centered dialog that inflates a caller-chosen layout, makes itself the click handler of each
 * view id in listenedItems, and passes every such click, with the dialog, to the one listener from
 * setListener. The ids are looked up only in onCreate, when the dialog is first shown, and
 * touching outside closes it.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class HeightDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int layoutResID;
    /**
     * Each id must exist in layoutResID, since onCreate calls setOnClickListener directly on the
     * findViewById result.
     */
    private int[] listenedItems;
    private HeightDialog.OnItemClickListener listener;


    public HeightDialog(Context context, int layoutResID, int[] listenedItems) {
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
        setCanceledOnTouchOutside(true);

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
    public void setListener(HeightDialog.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(HeightDialog dialog, View view);
    }


    }
