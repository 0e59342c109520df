package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

/**
 * 证件类型选择弹窗: every view listed in listenedItems forwards its click to the listener.
 */
public class CertTypeDialog extends Dialog implements View.OnClickListener {
    private int layoutResID;
    private int[] listenedItems;
    private OnItemClickListener listener;

    public CertTypeDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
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
        if (listener != null) {
            listener.OnItemClickListener(this, v);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(CertTypeDialog dialog, View view);
    }
}
