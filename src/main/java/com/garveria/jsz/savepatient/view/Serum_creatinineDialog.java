/*
 * Centered dialog shown with a caller-supplied layout that relays clicks on the caller's chosen
 * view ids, together with the dialog itself, to a single OnItemClickListener set through
 * setListener.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class Serum_creatinineDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int [] listenedItems; //监听的控件id
    private int layoutResID;      //弹出框的界面


    /**
     * layoutResID is read only in onCreate, so it fixes the content for the dialog's whole
     * lifetime; listenedItems must list ids present in that layout.
     */
    public Serum_creatinineDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);  //设置样式
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置位置为屏幕中央
        this.getWindow().setGravity(Gravity.CENTER);
        //设置界面布局
        this.setContentView(layoutResID);
        this.setCanceledOnTouchOutside(true);
        //添加点击事件
            for (int itemId : listenedItems) {                               //添加点击事件
                findViewById(itemId).setOnClickListener(this);
            }

    }

    public interface OnItemClickListener {
        void OnItemClickListener(Serum_creatinineDialog dialog, View v);
    }

    //声明监听器
    private OnItemClickListener listener;

    @Override
    public void onClick(View v) {
        // The clicked view is passed on so the callback can tell which listened id fired; a
        // listener must be set first.
        listener.OnItemClickListener(this, v);
    }

    //设置监听
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
