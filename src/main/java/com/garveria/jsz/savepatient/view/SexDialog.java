/*
 * Shows a caller-supplied layout centred on screen and forwards taps on each listed view id to one
 * OnItemClickListener, together with the dialog. The dialog never dismisses itself on a tap, so
 * that is left to the listener.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class SexDialog extends Dialog implements View.OnClickListener {
    private int[] listenedItems;
    private int layoutResID;
    private OnItemClickListener listener;
    private Context context;

    public SexDialog(Context context, int resLayout, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        layoutResID = resLayout;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true);
        // Each id must be present in the layout, since the result of findViewById is used at once.
        for (int id : listenedItems)
            findViewById(id).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every listed view falls to default, so a listener must be set before any tap. It
        // receives this dialog so it can dismiss it or reach other views.
        switch (v.getId()) {
            default:
                listener.OnItemClickListener(this, v);
                break;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller read or fill views of the content layout once onCreate has set it.
     */
    public View getView(int id) {
        return findViewById(id);
    }

    public interface OnItemClickListener {
        void OnItemClickListener(SexDialog dialog, View view);
    }
}
