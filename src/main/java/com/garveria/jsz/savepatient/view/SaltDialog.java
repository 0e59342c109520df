/*
 * Shows a centered dialog built from a layout the caller passes in, and sends clicks on the given
 * view ids to one callback. Tapping outside the dialog cancels it. Each click first dismisses the
 * dialog, then passes the dialog and the clicked view to the listener.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class SaltDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private OnItemClickListener listener;
    private int layoutResID;
    private int[] listenedItems;

    public SaltDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context , R.style.logout_dialog_custom);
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
        // Every id must exist in the inflated layout, or findViewById returns null here.
        for (int id : listenedItems){
            findViewById(id).setOnClickListener(this);
        }
    }
    public interface OnItemClickListener{
        void OnItemClickListener(SaltDialog dialog , View view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // setListener must have been called before any listened view is tapped, since the callback
        // is invoked without a check.
        listener.OnItemClickListener(this,v);
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
