/*
 * Shows a centered dialog built from a layout the caller chooses. Touching outside cancels it.
 * Every id in listenedItems gets this dialog as its click handler. Unlike a dismiss-on-click
 * dialog, a click only reports the dialog and view to the OnItemClickListener, which decides
 * whether to close it.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class HeatDialog extends Dialog implements View.OnClickListener {
    private int layoutResID;  //布局文件id
    private int[] listenedItems;  //要监听的控件id

    private Context context;
    private OnItemClickListener listener;

    public HeatDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context,R.style.logout_dialog_custom);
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
        //为要监听的控件设置点击事件
        for(int id : listenedItems) {
            // Each id must exist in the layout, since findViewById's result is used without a
            // check.
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so setListener must run before the first
        // click.
        listener.OnItemClickListener(this,v);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void OnItemClickListener( HeatDialog dialog, View view);
    }
}
