/*
 * A centred selection dialog that forwards each click to one listener. The constructor keeps the
 * item ids, and onCreate makes the dialog the click listener of each listed view. onClick passes
 * the dialog and the clicked view to the listener set through setListener, and clicks that come
 * before a listener is set are dropped.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 证件类型选择弹窗 (a centred MyDialog): every view listed in listenedItems forwards its click to the
 * listener.
 */
public class CertTypeDialog extends MyDialog implements View.OnClickListener {
    private int[] listenedItems;
    private OnItemClickListener listener;

    public CertTypeDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, layoutResID, listenedItems);
        this.listenedItems = listenedItems;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int id : listenedItems) {
            // An id that is not in the layout gives null here and throws.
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
